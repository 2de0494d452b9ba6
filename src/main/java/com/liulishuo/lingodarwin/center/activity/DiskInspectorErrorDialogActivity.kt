/*
 * Shows a disk-error alert over an otherwise blank activity, with a button that opens the internal
 * storage settings. start() launches it from any context, onCreate builds and shows the dialog,
 * and any dismissal finishes the activity. Enter and exit animations are replaced with none, so
 * only the dialog seems to appear.
 */
package com.liulishuo.lingodarwin.center.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.liulishuo.lingodarwin.center.R
import com.liulishuo.lingodarwin.center.base.BaseActivity

class DiskInspectorErrorDialogActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            with(Intent(context, DiskInspectorErrorDialogActivity::class.java)) {
                // If an instance already exists in the task, the activities above it are cleared
                // instead of stacking another copy.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Needed when context is not an activity, such as the application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // empty anim when startActivity
        overridePendingTransition(R.anim.none, R.anim.none)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disk_inspector_error_dialog)
        AlertDialog
            .Builder(this)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.goto_setting) { _: DialogInterface, _: Int ->
                with(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)) {
                    // Guards against ActivityNotFoundException on devices where nothing handles
                    // this settings action; the tap then just closes the dialog.
                    if (resolveActivity(packageManager) != null) {
                        startActivity(this)
                    }
                }
            }
            .setMessage(getString(R.string.disk_error_msg))
            .setOnDismissListener {
                // Both buttons also dismiss the dialog, so this is the one place the host activity
                // closes.
                finish()
            }
            .show()
    }

    override fun unifiedTransition(): Boolean = false

    override fun finish() {
        // The transition override comes after super.finish() so that it replaces the exit
        // animation.
        super.finish()
        // empty anim when finish
        overridePendingTransition(R.anim.none, R.anim.none)
    }

}
