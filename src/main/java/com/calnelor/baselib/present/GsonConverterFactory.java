/*
 * Supplies Retrofit with response-body converters. For each declared return type it fetches a Gson
 * TypeAdapter and wraps it in a GsonResponseConverter, which does the parsing. Request bodies are
 * not handled here.
 */
package com.calnelor.baselib.present;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    /**
     * Uses a plain Gson, so none of the lenient GsonHelper adapters apply.
     */
    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        // Rejected early because every converter built later reads this Gson.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseConverter<>(gson, adapter);
    }

}
