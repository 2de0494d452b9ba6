package com.jakewharton.a.b;

import android.view.View;

import androidx.annotation.CheckResult;

import io.reactivex.q;

import kotlin.u;

/**
 * 返回被观察者
 * @param receiver 观察对象
 */
public final class a_2 {
    @CheckResult
    public static final q<u> aw(View receiver) {
        return b_2.aw(receiver);
    }
}
