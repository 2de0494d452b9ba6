/*
 * Implemented by the host activity to receive each step of the binding flow from ApiConfigProvider
 * and to show a region picker that returns a cancel action.
 */
package com.liulishuo.russell.ui

import android.app.AlertDialog
import android.content.Context
import com.liulishuo.russell.BindFinal

interface BindMobileCallback {
    fun onStartSession(parent: ApiConfigProvider)
    fun onError(parent: ApiConfigProvider, e: Throwable)
    fun onVerifyCodeSent(parent: ApiConfigProvider)
    fun onResult(parent: ApiConfigProvider, response: BindFinal.Response)
    fun onDismissRequested(parent: ApiConfigProvider)

    fun showRegionPicker(
        context: Context,
        codes: List<RegionCode>,
        active: RegionCode,
        callback: (RegionCode) -> Unit
    ): () -> Unit

    class Defaults {
        /**
         * A ready-made cancel action for showRegionPicker that cancels the given AlertDialog.
         */
        class DismissDialogAction(
            private val dialog: AlertDialog
        ) : () -> Unit {
            override fun invoke() {
                dialog.cancel()
            }
        }
    }
}
