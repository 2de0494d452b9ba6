package com.liulishuo.lingodarwin.center.update

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.liulishuo.lingodarwin.center.R

/**
 * The dialog of a forced update: it cannot be dismissed; its button opens where the new version
 * is (the url of the last update check, else the app's store page) and the dialog stays.
 */
object ForceUpdateDialog {

    @JvmStatic
    fun show(activity: Activity): AlertDialog? {
        if (activity.isFinishing) return null
        val info = Outcomes.lastResult
        val message = info?.description?.takeIf { it.isNotEmpty() }
            ?: activity.getString(R.string.center_force_update_message)
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.center_force_update_title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.center_force_update_action, null)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Set after show so that a click does not close the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            openUpdate(activity, info?.url)
        }
        return dialog
    }

    internal fun openUpdate(activity: Activity, url: String?) {
        val target = url?.takeIf { it.isNotEmpty() } ?: "market://details?id=${activity.packageName}"
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        } catch (e: ActivityNotFoundException) {
            // No app can open it; the dialog stays.
        }
    }
}
