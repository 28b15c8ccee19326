/*
 * Builds the Gson used for API responses, with lenient adapters for Integer, Object and String so
 * that one bad value becomes a default instead of failing the whole parse. IntegerDefaultAdapter
 * maps empty strings and booleans to numbers. StringAdapter falls back to an empty string.
 * DefaultAdapter logs a failure and yields null, parsing through the static instance.
 */
package com.calnelor.baselib.present;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.milelia.gameplatform.support.log.LogUtils;

import java.lang.reflect.Type;

public class GsonHelper {
    /**
     * Shared instance with the same adapters; DefaultAdapter parses through it rather than through
     * the deserialization context.
     */
    private static Gson gson = createGson();

    public static Gson createGson(){
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(Object.class, new DefaultAdapter())
                 .registerTypeAdapter(String.class, new StringAdapter())
                .create();

    }
    /**
     * 解析失败时打印日志并返回 null
     */
    public static class DefaultAdapter implements JsonSerializer, JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Object result = null;
            try {
                // Any exception, including a type mismatch, is caught below, so the value becomes
                // null instead of aborting the enclosing parse.
                result = gson.fromJson(json, typeOfT);
            }catch (Exception e){
                LogUtils.i("http","发生解析异常，给一个默认值");
                e.printStackTrace();
            }

            return result;
        }


        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return gson.toJsonTree(src);
        }
    }

    /**
     * 空字符串按 0 处理；不是数字时按布尔值转为 1/0，都失败则返回 0
     */
    public static class IntegerDefaultAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {


        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            try {
                // An empty string "" gives 0; an object makes getAsString throw, which is caught
                // so the attempts below still run.
                if (TextUtils.isEmpty(json.getAsString())) {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Numeric strings parse too: "42" gives 42, while "abc" throws and falls through.
                return json.getAsInt();
            } catch (Exception ignored) {
            }

            try {
                // true gives 1 and false 0; a string is parsed as a boolean, so "abc" yields 0
                // here.
                return json.getAsBoolean() ? 1 : 0;
            } catch (Exception ignored) {
            }

            // Reached when all three reads throw, for example for a JSON object.
            return 0;
        }

        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    private static class StringAdapter implements JsonSerializer<String>, JsonDeserializer<String> {

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A value getAsString cannot read, such as an object, yields this empty string;
            // numbers come back as text, so 5 becomes "5".
            String t="";
            try {
                 t= json.getAsString();
            }catch (Exception e){
                e.printStackTrace();
            }
            return t;
        }

        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }
}
