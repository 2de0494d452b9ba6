/*
 * Screen contract that supplies a Context, toggles a loading state, shows toasts, runs callbacks
 * against its Activity, and stores handlers for back and close.
 */
package com.liulishuo.lingodarwin.loginandregister.russell.view;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface RussellView {
    Context getContext();

    void hideLoading();

    void runOnActivity(Function1<? super Activity, Unit> action);

    void setOnBack(Function0<Unit> onBack);

    void setOnClose(Function0<Unit> onClose);

    void showLoading();

    void showToast(String token);
}
