package com.liulishuo.lingodarwin.center.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes

/**
 * Asks before something large goes over the mobile network.
 */
object NetworkDialogUtil {

    /**
     * On Wi-Fi nothing is shown and true is returned: the caller goes on at once. Otherwise a
     * dialog shows [messageRes] and false is returned; its confirm button calls [onConfirm] (which
     * dismisses it), [cancelRes] only closes it.
     */
    fun showCellularConfirm(
        context: Context,
        @StringRes messageRes: Int,
        @StringRes cancelRes: Int,
        onConfirm: DialogInterface.OnClickListener
    ): Boolean {
        if (NetworkHelper.isConnectedWifi(context)) {
            return true
        }
        AlertDialog.Builder(context)
            .setMessage(messageRes)
            .setPositiveButton(android.R.string.ok, onConfirm)
            .setNegativeButton(cancelRes, null)
            .show()
        return false
    }
}
