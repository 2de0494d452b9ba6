/*
 * Shows an alert that cannot be dismissed without its single button; that button closes it and
 * then runs the callback.
 */
package com.liulishuo.lingodarwin.profile.profile.info

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.liulishuo.lingodarwin.profile.R

fun Activity.showUGCVerifyAlert(callback: () -> Unit) {
  AlertDialog.Builder(this)
    .setMessage(R.string.profile_ugc_verify_alert_message)
    .setCancelable(false)
    .setNegativeButton(R.string.confirm) { dialog, _ ->
      dialog.cancel()
      callback()
    }
    .create()
    .show()
}
