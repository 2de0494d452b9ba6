/*
 * Bridges a dialog's dismissal into RxJava: dismissing the dialog completes the wrapped
 * Completable emitter.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.content.DialogInterface
import rx.CompletableEmitter

internal class DismissCompleter(
    private val emitter: CompletableEmitter
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        emitter.onCompleted()
    }
}
