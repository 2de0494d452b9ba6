/*
 * Picks converters by exact Java type. createDeserializer parses JSON text into a JSONArray or
 * JSONObject. createSerializer turns JSON, number, string, boolean or void results into text. Any
 * other type yields null.
 */
package com.liulishuo.lingoweb;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonConverterFactory extends ConverterFactory {
    @Override
    public RequestConverter createDeserializer(Type type) {
        // Types are compared by identity, so a subclass or a generic type gets null.
        if (type == JSONArray.class) {
            return new JsonArrayConverter();
        }
        if (type == JSONObject.class) {
            return new JsonObjectConverter();
        }
        return null;
    }

    @Override
    public ResponseConverter createSerializer(Type type) {
        if (type == JSONArray.class) {
            return new JsonArrayConverter();
        }
        if (type == JSONObject.class) {
            return new JsonObjectConverter();
        }
        // Any Number subclass such as Integer matches. int does not, because int.class is not
        // assignable to Number. A Type that is not a Class throws ClassCastException at this cast.
        if (Number.class.isAssignableFrom((Class) type)) {
            return new NumberConverter();
        }
        if (type == String.class) {
            return new StringConverter();
        }
        if (type == Boolean.class || type == boolean.class) {
            return new BooleanConverter();
        }
        if (type == Void.class || type == void.class) {
            return new VoidConverter();
        }
        return null;
    }

    public static class VoidConverter implements ResponseConverter {
        @Override
        public String convert(Object result) throws Exception {
            return convertVoid((Void) result);
        }

        public String convertVoid(Void result) throws Exception {
            // A void result always becomes an empty string.
            return "";
        }
    }

    public static class StringConverter implements ResponseConverter<String> {
        @Override
        public String convert(String result) throws Exception {
            // Puts double quotes around the text without escaping its contents: abc becomes "abc".
            return String.format("\"%s\"", result);
        }
    }

    public static class BooleanConverter implements ResponseConverter {
        @Override
        public String convert(Object result) throws Exception {
            return convertBoolean((Boolean) result);
        }

        public String convertBoolean(Boolean result) throws Exception {
            // String.valueOf gives true or false, or null for a null Boolean.
            return String.valueOf(result);
        }
    }

    public static class NumberConverter implements ResponseConverter {
        @Override
        public String convert(Object result) throws Exception {
            return convertNumber((Number) result);
        }

        public String convertNumber(Number result) throws Exception {
            // Uses the number's own text form: 3 gives 3 and 2.5 gives 2.5.
            return String.valueOf(result);
        }
    }

    public static class JsonArrayConverter implements ResponseConverter, RequestConverter {
        @Override
        public String convert(Object result) throws Exception {
            return convertArray((JSONArray) result);
        }

        @Override
        public Object parse(String response) throws Exception {
            return parseArray(response);
        }

        public JSONArray parseArray(String response) throws Exception {
            // Null text parses to an empty array instead of throwing; malformed text throws
            // JSONException.
            return response != null ? new JSONArray(response) : new JSONArray();
        }

        public String convertArray(JSONArray result) throws Exception {
            return result.toString();
        }
    }

    public static class JsonObjectConverter implements ResponseConverter, RequestConverter {
        @Override
        public String convert(Object result) throws Exception {
            return convertObject((JSONObject) result);
        }

        @Override
        public Object parse(String response) throws Exception {
            return parseObject(response);
        }

        public JSONObject parseObject(String response) throws Exception {
            // Null text likewise yields an empty object.
            return response != null ? new JSONObject(response) : new JSONObject();
        }

        public String convertObject(JSONObject result) throws Exception {
            return result.toString();
        }
    }
}
