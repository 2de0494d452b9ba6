/*
 * Consumer that renders each received string into the TextView only after passing it, together
 * with the activity, through the handler's format call.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.widget.TextView
import io.reactivex.functions.Consumer
import io.reactivex.Single

internal class TextUpdateConsumer(
    private val textView: TextView,
    private val handler: PhoneAuthActivity.Handler,
    private val single: Single<*>,
    private val disposable: io.reactivex.disposables.CompositeDisposable,
    private val activity: PhoneAuthActivity
) : Consumer<String> {

    override fun accept(text: String) {
        textView.text = handler.format(activity, text)
    }

}
