/*
 * Callbacks for a batch run: its start, each processed item with its position, and its end; all
 * three default to doing nothing.
 */
package com.liulishuo.lingodarwin.center.helper;

public interface BatchListener<T> {

    default void onBegin() {
    }

    default void onProgress(T item, int position) {
    }

    default void onEnd() {
    }

    final class ListenerUtils {
        public static <T> void notifyProgress(BatchListener<T> listener, T model, int done) {

        }

        public static <T> void notifyEnd(BatchListener<T> listener) {
        }
    }
}
