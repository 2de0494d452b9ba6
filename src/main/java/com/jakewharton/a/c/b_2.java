package com.jakewharton.a.c;

import android.widget.CompoundButton;

import androidx.annotation.CheckResult;

import com.jakewharton.rxbinding3.InitialValueObservable;
import com.jakewharton.rxbinding3.widget.RxCompoundButton;

public final class b_2 {
    @CheckResult
    public static final InitialValueObservable<Boolean> a(CompoundButton receiver) {
        return RxCompoundButton.checkedChanges(receiver);
    }
}
