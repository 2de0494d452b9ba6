package com.liulishuo.lingoweb.safe;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * One object that {@link SafeWebView} exposes to the page without addJavascriptInterface: its
 * script defines window.&lt;name&gt; whose functions send each call through prompt() as a marked
 * JSON message; the chrome client hands that message back here, which calls the object's
 * {@link JavascriptInterface} method of that name and returns the JSON answer prompt() yields.
 */
class JsMethodHandler {

    static final String MESSAGE_PREFIX = "__lingoweb_js_bridge__:";

    private final Object target;
    private final String name;
    private final Map<String, Method> methods = new HashMap<>();

    JsMethodHandler(Object target, String name) {
        this.target = target;
        this.name = name;
        for (Method method : target.getClass().getMethods()) {
            if (method.getAnnotation(JavascriptInterface.class) != null) {
                methods.put(method.getName(), method);
            }
        }
    }

    /** Defines window.&lt;name&gt; with one function per exposed method. */
    String getScriptBody() {
        StringBuilder sb = new StringBuilder();
        sb.append("var o={};");
        for (String method : methods.keySet()) {
            sb.append("o[").append(JSONObject.quote(method)).append("]=function(){")
                    .append("var r=prompt(").append(JSONObject.quote(MESSAGE_PREFIX))
                    .append("+JSON.stringify({obj:").append(JSONObject.quote(name))
                    .append(",method:").append(JSONObject.quote(method))
                    .append(",args:Array.prototype.slice.call(arguments)}));")
                    .append("var a=r?JSON.parse(r):{};if(a.error){throw new Error(a.error);}return a.result;};");
        }
        sb.append("window[").append(JSONObject.quote(name)).append("]=o;");
        return sb.toString();
    }

    static boolean isJsMessage(String message) {
        return message != null && message.startsWith(MESSAGE_PREFIX);
    }

    /** The call a message carries, or an empty object when it is not JSON. */
    static JSONObject parseMessage(String message) {
        try {
            return new JSONObject(message.substring(MESSAGE_PREFIX.length()));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The name of the exposed object the call is for. */
    static String getCallbackName(JSONObject payload) {
        return payload.optString("obj", null);
    }

    /** Calls the method and answers {"result": value} or {"error": message}. */
    String invoke(WebView view, JSONObject payload) {
        JSONObject answer = new JSONObject();
        try {
            Method method = methods.get(payload.optString("method"));
            JSONArray args = payload.optJSONArray("args");
            if (args == null) args = new JSONArray();
            if (method == null || method.getParameterTypes().length != args.length()) {
                answer.put("error", "no method " + payload.optString("method") + " with " + args.length() + " arguments");
                return answer.toString();
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = convert(args.isNull(i) ? null : args.get(i), types[i]);
            }
            Object result = method.invoke(target, values);
            answer.put("result", result == null ? JSONObject.NULL : result);
        } catch (InvocationTargetException e) {
            putError(answer, e.getTargetException());
        } catch (Exception e) {
            putError(answer, e);
        }
        return answer.toString();
    }

    private static void putError(JSONObject answer, Throwable t) {
        try {
            answer.put("error", String.valueOf(t.getMessage() != null ? t.getMessage() : t));
        } catch (JSONException ignored) {
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == String.class) return value instanceof String ? value : value.toString();
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) value).floatValue();
        if (type == boolean.class || type == Boolean.class) return value;
        return value;
    }
}
