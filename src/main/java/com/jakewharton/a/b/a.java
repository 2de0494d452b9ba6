package com.jakewharton.a.b;

import android.view.View;

import androidx.annotation.CheckResult;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;

import kotlin.Unit;

/**
 * 返回被观察者
 * @param receiver 观察对象
 */
public final class a {
    @CheckResult
    public static final Observable<Unit> aw(View receiver) {
        return RxView.clicks(receiver);
    }
}
