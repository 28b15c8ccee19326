package com.calnelor.baselib.present;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import j.g0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import m.h_2;
import m.u;

public class GsonConverterFactory extends h_2.a {
    private final Gson gson;

    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    @Override
    public h_2<g0, ?> d(Type type, Annotation[] annotations, u retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseConverter<>(gson, adapter);
    }

}
