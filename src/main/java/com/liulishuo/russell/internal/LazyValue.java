/*
 * Holds one Object slot that starts out as the shared UNINITIALIZED marker, so reading back that
 * marker means no other value is stored.
 */
package com.liulishuo.russell.internal;

public class LazyValue<T> {
    /**
     * Volatile, so a value set on one thread is visible to reads on another without locking.
     */
    private volatile Object value = UninitializedMarker.UNINITIALIZED;

    public static final Object UNINITIALIZED = UninitializedMarker.UNINITIALIZED;

    public final Object getValue() {
        return this.value;
    }
    public final void setValue(Object value) {
        this.value = value;
    }

    // 永远使用单例模式
    public static final class UninitializedMarker {
        public static final LazyValue.UninitializedMarker UNINITIALIZED = new LazyValue.UninitializedMarker();

        private UninitializedMarker() {

        }
    }
}
