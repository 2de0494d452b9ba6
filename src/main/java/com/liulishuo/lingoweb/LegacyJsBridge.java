/*
 * Lets page JavaScript call annotated public methods of a subclass, and lets native code call
 * JavaScript functions. At construction, every public method that carries JavascriptMethod and has
 * at most one parameter is indexed by its annotation name. A JavaScript call to invoke is handed
 * to the dispatcher. invokeMethod then looks up the method and turns the parameter string into the
 * argument using the first converter factory that accepts its type. It reports the result or a
 * WebError through a callback, which evaluateJavascript turns into a call of the named JavaScript
 * function. Both directions share one converter list.
 */
package com.liulishuo.lingoweb;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridge between page JavaScript and native code.
 * <p>
 * JavaScript calls {@link #invoke(String, String, String)}; the call is dispatched to the public method
 * annotated with {@link JavascriptMethod} of that name, and the result is passed to the given JS callback.
 * <p>
 * Native code calls JavaScript functions through {@link #evaluateJavascript(String, Object...)}.
 */

public abstract class LegacyJsBridge {

    /**
     * Filled once in the constructor and keyed by the annotation value, not by the Java method
     * name.
     */
    Map<String, Method> methodsByName = new HashMap<>();

    /**
     * Searched in insertion order with the JSON factory first, for both parsing and serializing;
     * the first factory that returns a non-null converter wins.
     */
    private List<ConverterFactory> converterFactories;
    /**
     * Decides which thread runs each invokeMethod call; the default posts to the main looper.
     */
    MainThreadDispatcher dispatcher;
    ScriptExecutor scriptExecutor;

    public interface MainThreadDispatcher {

        void invoke(Runnable run);
    }

    public interface ScriptExecutor {
        void executeScript(String script);
    }

    protected LegacyJsBridge(@NonNull ScriptExecutor executor, @NonNull MainThreadDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.scriptExecutor = executor;
        converterFactories = new ArrayList<>();
        // Added before any caller factory, so factories passed to addConvertFactory only see types
        // for which the JSON factory returns null.
        converterFactories.add(new JsonConverterFactory());
        // Methods are indexed from the runtime class here, so the table reflects the concrete
        // subclass rather than LegacyJsBridge itself.
        registerAnnotatedMethods();
    }

    protected LegacyJsBridge(@NonNull ScriptExecutor executor) {
        this(executor, new MainThreadDispatcher() {
            // WebView calls JavascriptInterface methods on a background thread, so posting to the
            // main looper moves bridge methods and script execution onto the UI thread.
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void invoke(Runnable run) {
                handler.post(run);
            }
        });
    }

    /**
     * Appended after the existing factories, so it only takes effect for types that every earlier
     * factory declines.
     */
    public void addConvertFactory(ConverterFactory factory) {
        converterFactories.add(factory);
    }

    /**
     * An unknown name reports a WebError naming it. An exception thrown inside the method is
     * unwrapped and reported. Any other failure, including an unconvertible parameter type, is
     * reported as a WebError wrapping it. A success passes the return value with a null error.
     */
    final void invokeMethod(String method, String params, final ResultCallback<WebError, Object, Boolean> callback) {
        Method calledMethod = methodsByName.get(method);
        try {
            if (calledMethod != null) {
                if (calledMethod.getParameterTypes().length == 0) {
                    // On this path the callback's boolean result is ignored and params is never
                    // read.
                    callback.onResult(null, calledMethod.invoke(this));
                    return;
                } else if (calledMethod.getParameterTypes().length == 1) {
                    Class paramType = calledMethod.getParameterTypes()[0];
                    RequestConverter deserialize = null;
                    // Each factory is asked in list order, and the loop stops at the first
                    // non-null converter.
                    for (ConverterFactory factory : converterFactories) {
                        deserialize = factory.createDeserializer(paramType);
                        if (deserialize != null) {
                            break;
                        }
                    }

                    if (deserialize != null) {
                        // A parse failure lands in the generic catch and reaches the callback as a
                        // WebError.
                        Object result = calledMethod.invoke(this, deserialize.parse(params));
                        // A false return means the callback's JS function could not be run; the
                        // exception thrown here is caught below, so the callback is called a
                        // second time, now with an error.
                        if (!callback.onResult(null, result)) {
                            throw new IllegalArgumentException(String.format("evaluateJavascript fail callback = %s result = %s", callback, result));
                        }
                        return;
                    } else {
                        // Thrown when no factory can parse into paramType, and reported through
                        // the generic catch.
                        throw new IllegalArgumentException("unsupported param type " + paramType);
                    }
                }

            } else {
                callback.onResult(new WebError(String.format("can not find method %s", method)), null);
                Logger.error(String.format("invoke() fail 'not find method' method = %s params = %s callback = %s", method, params, callback), null);
                return;
            }
        } catch (InvocationTargetException e) {
            // getTargetException is used so that both the log and the error show the bridge
            // method's own exception, not the reflection wrapper.
            Logger.error(String.format("invoke() fail method = %s params = %s callback = %s", method, params, callback), e.getTargetException());
            callback.onResult(new WebError(e.getTargetException()), null);
            return;
        } catch (Exception e) {
            Logger.error(String.format("invoke() fail method = %s params = %s callback = %s", method, params, callback), e);
            callback.onResult(new WebError(e), null);
            return;
        }
    }

    /**
     * Entry point for page JavaScript; it only logs and hands off, so reflection, conversion and
     * the reply all run wherever the dispatcher places them.
     */
    @JavascriptInterface
    public final void invoke(final String method, final String params, final String callback) {
        Logger.debug(String.format("invoke() method = %s params = %s callback = %s", method, params, callback));
        dispatcher.invoke(new Runnable() {
            @Override
            public void run() {
                invokeMethod(method, params, new ResultCallback<WebError, Object, Boolean>() {
                    @Override
                    public Boolean onResult(WebError error, Object result) {
                        // The reply calls the JS function named by callback with two arguments,
                        // the error's JSON (or null) and the result, so a success yields
                        // callback(null, serializedResult).
                        return evaluateJavascript(callback, error == null ? null : error.toJSON(), result);
                    }
                });
            }
        });
    }

    /**
     * @param functionName js functionName
     * @param params       params
     * @return true mean call success
     */
    public final boolean evaluateJavascript(final String functionName, Object... params) {
        try {
            // An invalid name skips all conversion and returns false without running any script.
            if (!isValid(functionName)) {
                Logger.error(String.format("execute invalid method = %s", functionName), null);
                return false;
            }
            StringBuilder builder = new StringBuilder();
            builder.append('(');
            int index = 0;
            // Each argument is serialized on its own, in order, and the results are joined with
            // commas; with no params the script is functionName().
            for (Object param : params) {
                String convertedResult = null;
                if (param != null) {
                    for (ConverterFactory factory : converterFactories) {
                        ResponseConverter converter = factory.createSerializer(param.getClass());
                        if (converter != null) {
                            convertedResult = converter.convert(param);
                            break;
                        }
                    }
                } else {
                    // A null argument bypasses the factories and becomes the JavaScript literal
                    // null.
                    convertedResult = "null";
                }

                if (convertedResult != null) {
                    if (index > 0) {
                        builder.append(',');
                    }
                    builder.append(convertedResult);
                    ++index;
                } else {
                    // An argument that no factory can serialize aborts the whole call; the catch
                    // logs it and returns false, so no partial script is executed.
                    throw new IllegalArgumentException("no support javaObjectConverter");
                }
            }
            builder.append(')');
            // For example, name cb with arguments null and an object serialized as {"a":1} gives
            // cb(null,{"a":1}).
            String js = String.format("%s%s", functionName, builder);
            scriptExecutor.executeScript(js);
            Logger.debug("evaluateJavascript success js = " + js);
            return true;
        } catch (Exception e) {
            Logger.error(String.format("execute invalid method = %s", functionName), e);
            return false;
        }
    }

    public interface ResultCallback<T, U, R> {
        R onResult(T t, U u);
    }

    private boolean isValid(String functionName) {
        // Rejects a missing name and the literal strings null and undefined.
        return functionName != null && !"null".equals(functionName) && !"undefined".equals(functionName);
    }

    private void registerAnnotatedMethods() {
        // getMethods returns only public methods, inherited ones included, so a non-public
        // annotated method is never registered.
        for (Method method : getClass().getMethods()) {
            JavascriptMethod bridgeMethod = method.getAnnotation(JavascriptMethod.class);
            // Methods with two or more parameters are skipped. If two methods share one annotation
            // name, the later one in getMethods order (which is unspecified) replaces the earlier.
            if (bridgeMethod != null && method.getParameterTypes().length <= 1) {
                methodsByName.put(bridgeMethod.value(), method);
            }
        }
    }
}
