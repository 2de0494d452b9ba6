package com.liulishuo.llspay.internal;

/*
    Holder for a lazily set value. The value starts out as the
    uninitialized marker; callers write their own double-checked
    locking around it.
 */
public class LazyValue<T> {
    /**
     * Volatile, so a value written under one thread's lock is seen by readers that check it
     * without locking.
     */
    private volatile Object value;

    public LazyValue() {
        // The marker, not null, means unset, so null can still be stored as a real value.
        value = LazyValueUninitializedMarker.INSTANCE;
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    public static final class LazyValueUninitializedMarker {
        /**
         * Callers test for the unset state by identity against this single instance.
         */
        public static final LazyValueUninitializedMarker INSTANCE =
                new LazyValueUninitializedMarker();
        private LazyValueUninitializedMarker() {
            /* no op */
        }
    }
}
