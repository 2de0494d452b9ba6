package com.liulishuo.lingodarwin.center.helper;

import kotlin.i;

@i
public interface BatchListener<T> {

    void onBegin();

    void onProgress(T t, int i);

    void onEnd();

    @i
    final class ListenerUtils {
        public static <T> void notifyProgress(BatchListener<T> listener, T model, int done) {

        }

        public static <T> void notifyEnd(BatchListener<T> listener) {
        }
    }
}
