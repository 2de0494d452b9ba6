/*
 * Contract for a view that shows items of type E together with a showDetails action, or shows an
 * error, and emits a Unit signal for retries.
 */
package com.liulishuo.llspay.ui;

import java.util.List;

import com.liulishuo.llspay.internal.Signal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ItemListView<E> {
    Signal<Unit> getRetrySignal();

    void showItems(final List<? extends E> items, final Function0<Unit> showDetails);

    void showError(final Throwable cause);
}
