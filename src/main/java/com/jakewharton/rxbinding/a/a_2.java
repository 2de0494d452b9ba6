package com.jakewharton.rxbinding.a;

public final class a_2 {
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
