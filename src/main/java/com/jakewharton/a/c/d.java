package com.jakewharton.a.c;

import android.widget.TextView;

import androidx.annotation.CheckResult;

import com.jakewharton.rxbinding3.InitialValueObservable;
import com.jakewharton.rxbinding3.widget.RxTextView;

public final class d {
    @CheckResult
    public static final InitialValueObservable<CharSequence> c(TextView receiver) {
        return RxTextView.textChanges(receiver);
    }
}
