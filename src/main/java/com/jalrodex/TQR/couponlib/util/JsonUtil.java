/*
 * Wraps one shared Gson instance whose String handling turns JSON null into an empty string when
 * reading; fromJson swallows parse errors, while toJson lets them propagate to the caller.
 */
package com.jalrodex.TQR.couponlib.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class JsonUtil {

    /**
     * Any exception, such as malformed JSON, is logged at info level together with the input text
     * and yields null.
     */
    public static <T> T fromJson(String json, Type tClass) {
        T t = null;
        try {
            t = gson.fromJson(json, tClass);
        } catch (Exception e) {
            Log.i("JsonUtil", "解析json数据时出现异常\njson = " + json, e);
        }
        return t;
    }

    static Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullToEmptyStringAdapterFactory()).create();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static class NullToEmptyStringAdapterFactory<T> implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            // Returning null tells Gson that this factory does not handle the type, so every
            // non-String type keeps Gson's default adapter.
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new NullToEmptyStringAdapter();
        }
    }

    public static class NullToEmptyStringAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            return readString(reader);
        }

        @Override
        public void write(JsonWriter writer, String str) throws IOException {
            writeString(writer, str);
        }

        public String readString(JsonReader reader) throws IOException {
            // A JSON null must be consumed with nextNull before returning, otherwise the reader
            // would stay on that token; non-null tokens go through nextString, which also accepts
            // numbers as text.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        public void writeString(JsonWriter writer, String str) throws IOException {
            // Writing is not symmetric with reading: a null String goes out through nullValue
            // rather than as an empty string.
            if (str == null) {
                writer.nullValue();
                return;
            }
            writer.value(str);
        }
    }
}
