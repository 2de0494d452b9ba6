/*
 * Shows a one-time wordbook guide on top of the shared config guide dialog, remembering through a
 * ProfileStorage flag whether it was already seen. The companion check reads that flag, so callers
 * can test it without an instance, and shouldShow simply defers to it. Dismissing the dialog
 * writes the flag, which turns every later check false.
 */
package com.liulishuo.lingodarwin.profile.profile.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.center.dialog.ConfigGuideDialog as BaseDialog
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.util.ProfileStorage
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class WordbookGuideDialog : BaseDialog() {

    companion object {
        // The guide is shown only until it has been dismissed once.
        fun shouldShowGuide(): Boolean {
            // An unwritten flag reads as false, so a fresh install shows the guide; this key must
            // match the one written in onDismiss.
            return !ProfileStorage.getInstance().getBoolean("key.profile.wordbook_guide_shown", false)
        }
    }

    override fun shouldShow(): Boolean {
        return shouldShowGuide()
    }

    /**
     * DialogFragment routes both cancel and dismiss through onDismiss, so a back press also marks
     * the guide as shown.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ProfileStorage.getInstance().putBoolean("key.profile.wordbook_guide_shown", true)
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        ProfileLog.log("WordbookGuideDialog", "showWordbookGuideDialogIfNeed")
        val onCreateView = super.onCreateView(inflater, viewGroup, bundle)
        // Let the tracking SDK wrap the created view when tracking is enabled for this fragment.
        return if (ThanosSwitch.isEnabled(this)) ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.current(), thanos_random_page_id_fragment_sakurajiang, onCreateView) else onCreateView
    }

    /**
     * Fixed priority value reported to the base dialog.
     */
    override fun getPriority(): Int {
        return 9
    }
}
