package com.liulishuo.llspay.internal;

/**
 * Presents a value of type T of which the change can be observed.
 */
public final class ObservableValue<T> {
    private T _value;
    private final Observable2<T> subject;

    public ObservableValue(T value) {
        this._value = value;
        this.subject = new Observable2<T>();
    }

    public final Signal<T> asSignal() {
        return this.subject;
    }

    public final T getValue() {
        // Reads take the same lock as writes, so they never see a value whose notification is
        // still running.
        synchronized (this) {
            return this._value;
        }
    }

    public final void setValue(T value) {
        synchronized (this) {
            // The value is stored before subscribers are called, so a subscriber that reads it
            // back sees the new one.
            this._value = value;
            subject.invoke(value);
        }
    }
}
