/*
 * Runs callbacks on the Android main thread: onCallback posts a reflective Method.invoke to a
 * main-looper Handler and returns at once.
 */
package im.zego.zegodocs.sdk;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

final class ZegoCallbackWrapper {

    private static final String TAG = "ZegoCallbackWrapper";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static void onCallback(Method method, Object receiver, Object ... args) {
        mainHandler.post(() -> invokeSafely(method, receiver, args));
    }

    private static void invokeSafely(Method method, Object receiver, Object[] args) {
        try {
            // An exception thrown by the receiver arrives wrapped in InvocationTargetException, so
            // the catch logs it too.
            method.invoke(receiver, args);
        } catch (Exception e) {
            ZegoDocsSDK.getInstance().log(e.toString());
        }
    }
}
