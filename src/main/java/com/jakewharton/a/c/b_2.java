package com.jakewharton.a.c;

import android.widget.CompoundButton;

import androidx.annotation.CheckResult;

public final class b_2 {
    @CheckResult
    public static final com.jakewharton.a.a_2<Boolean> a(CompoundButton receiver) {
        return c.a(receiver);
    }
}
