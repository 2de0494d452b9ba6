/*
 * Adapts Gson to the library's converter types. Both factory methods return a GsonConverter for
 * the requested type: one object that parses JSON text into that type and serializes it back.
 */
package com.liulishuo.lingoweb.gsonconverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.liulishuo.lingoweb.ConverterFactory;
import com.liulishuo.lingoweb.ResponseConverter;
import com.liulishuo.lingoweb.RequestConverter;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;

public class GsonConverterFactory2 extends ConverterFactory {
    /**
     * One Gson instance serves all converters, and Gson caches the adapter it builds for each
     * type.
     */
    private Gson gson = new Gson();

    @Override
    public RequestConverter createDeserializer(Type type) {
        return new GsonConverter<>(gson.getAdapter(TypeToken.get(type)), gson);
    }

    @Override
    public ResponseConverter createSerializer(Type type) {
        return new GsonConverter<>(gson.getAdapter(TypeToken.get(type)), gson);
    }

    static class GsonConverter<T> implements ResponseConverter<T>, RequestConverter<T> {
        private TypeAdapter<T> adapter;
        private Gson gson;

        GsonConverter(TypeAdapter<T> adapter, Gson gson) {
            this.adapter = adapter;
            this.gson = gson;
        }

        @Override
        public T parse(String content) throws Exception {
            // Parses the whole string with the type's adapter; adapter errors propagate to the
            // caller as exceptions.
            return adapter.read(gson.newJsonReader(new StringReader(content)));
        }

        @Override
        public String convert(T object) throws Exception {
            StringWriter sw = new StringWriter();
            JsonWriter jsonWriter = gson.newJsonWriter(sw);
            adapter.write(jsonWriter, object);
            // Closing the writer completes the JSON document before the buffer is read.
            jsonWriter.close();
            return sw.getBuffer().toString();
        }
    }
}
