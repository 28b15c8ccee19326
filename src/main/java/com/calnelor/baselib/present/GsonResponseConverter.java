/*
 * Turns a Retrofit response body into T in two passes. First org.json checks that the text is a
 * JSON object, then that object's re-serialized text goes through the TypeAdapter picked by
 * GsonConverterFactory. If either parse fails it returns null instead of throwing, and the body is
 * closed on every path.
 */
package com.calnelor.baselib.present;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import retrofit2.Converter;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        gson.serializeNulls();
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // string() reads the entire body into memory and consumes it, so everything below
            // works on this copy.
            String response=value.string();
            JSONObject jsonObject ;
            // 响应体不是 JSON 对象时返回 null
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            MediaType contentType = value.contentType();
            // Falls back to the platform default when there is no content type or it names no
            // charset.
            Charset charset = contentType != null ? contentType.charset(Charset.defaultCharset()) : Charset.defaultCharset();
            // Encoding and decoding with the same charset keeps the text Gson sees equal to
            // jsonObject.toString().
            ByteArrayInputStream stream=new ByteArrayInputStream(jsonObject.toString().getBytes(charset));
            InputStreamReader inputStreamReader = new InputStreamReader(stream,charset);
            JsonReader jsonReader =gson.newJsonReader(inputStreamReader);
            T t= null;
            try {
                t = adapter.read(jsonReader);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return t;
        }finally {
            // Also runs after the early null returns.
            value.close();
        }
    }
}
