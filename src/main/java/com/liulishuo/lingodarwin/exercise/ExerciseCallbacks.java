/*
 * Holds callbacks that outer code installs and exercise code later reads. The callbacks cover a
 * duration supplier, a view binder, a close action and a word-refresh action. All state sits in
 * static fields, so every reference to the single instance sees the same callbacks. Any callback
 * that was never set reads back as null.
 */
package com.liulishuo.lingodarwin.exercise;

import android.content.Context;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function8;

public final class ExerciseCallbacks {
    private static Function0<Long> durationProvider;
    public static final ExerciseCallbacks instance = new ExerciseCallbacks();
    /**
     * Takes eight arguments, the last being a Boolean callback; its parameter meanings are not
     * given here.
     */
    private static Function8<? super Context, ? super TextView, ? super String, ? super Integer, ? super Integer, ? super String, ? super String, ? super Function1<? super Boolean, Unit>, Unit> viewBinder;

    private ExerciseCallbacks() {
    }

    public final void setDurationProvider(Function0<Long> function0) {
        durationProvider = function0;
    }

    public final Function0<Long> getDurationProvider() {
        return durationProvider;
    }

    public final void setViewBinder(Function8<? super Context, ? super TextView, ? super String, ? super Integer, ? super Integer, ? super String, ? super String, ? super Function1<? super Boolean, Unit>, Unit> vVar) {
        viewBinder = vVar;
    }

    public final Function8<Context, TextView, String, Integer, Integer, String, String, Function1<? super Boolean, Unit>, Unit> getViewBinder() {
        // Casting through the raw Function8 narrows the stored wildcard type to concrete argument
        // types; the cast is unchecked and cannot fail at runtime.
        return (Function8<Context, TextView, String, Integer, Integer, String, String, Function1<? super Boolean, Unit>, Unit>) (Function8) viewBinder;
    }

    private static Function0<Unit> onCloseCallback;

    public final void setOnCloseCallback(Function0<Unit> function0) {
        onCloseCallback = function0;
    }

    public final Function0<Unit> getOnCloseCallback() {
        return onCloseCallback;
    }

    private static Function0<Unit> onRefreshWords;

    public final void setOnRefreshWords(Function0<Unit> function0) {
        onRefreshWords = function0;
    }

    public final Function0<Unit> getOnRefreshWords() {
        return onRefreshWords;
    }
}
