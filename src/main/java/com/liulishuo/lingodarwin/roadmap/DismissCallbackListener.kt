/*
 * A dialog dismiss listener that runs the optional Runnable; with a null callback, dismissing does
 * nothing.
 */
package com.liulishuo.lingodarwin.roadmap

import android.content.DialogInterface

internal class DismissCallbackListener(private val callback: Runnable?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        callback?.run()
    }
}
