package com.jakewharton.a.c;

import android.widget.TextView;

import androidx.annotation.CheckResult;

public final class d {
    @CheckResult
    public static final com.jakewharton.a.a_2<CharSequence> c(TextView receiver) {
        return e.c(receiver);
    }
}
