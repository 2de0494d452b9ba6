/*
 * Interface the mobile-binding flow calls to show the bind-mobile session or the final bind
 * response, report errors, and dismiss loading.
 */
package com.liulishuo.russell.ui;

import android.content.Context;

import com.liulishuo.russell.BindFinal;
import com.liulishuo.russell.BindMobileSession;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface BindView {
    void showBindMobile(BindMobileSession session);

    void showBindFinal(BindFinal.Response response);

    void onError(Throwable error);

    void dismissLoading();

    /**
     * Takes the options, the current choice and a callback that receives the selected Order2, and
     * returns a no-argument function to the caller.
     */
    Function0<Unit> showSelector(
      Context context,
      List<Order2> options,
      Order2 current,
      Function1<? super Order2, Unit> onSelected
    );
}
