/*
 * Reads and writes take the instance monitor, and setValue notifies listeners while still holding
 * it, so listeners run on the setting thread and readers wait until notification ends.
 */
package com.liulishuo.russell.internal;

import kotlin.Unit;

// Holds a value and notifies listeners whenever it is set.
public final class MutableState<T> {
    private T _value;
    private final Subject2<T> listeners;

    public MutableState(T t) {
        this._value = t;
        this.listeners = new Subject2();
    }

    /**
     * Exposed as Observable2, which offers callers only subscribe.
     */
    public final Observable2<T> asSubscribable() {
        return (Observable2) this.listeners;
    }

    public final T getValue() {
        T value;
        synchronized (this) {
            value = this._value;
        }
        return value;
    }

    public final void setValue(T t) {
        Object obj = this;
        synchronized (obj) {
            this._value = t;
            this.listeners.invoke(this._value);
            Unit unit = Unit.INSTANCE;
        }
    }
}
