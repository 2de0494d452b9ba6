/*
 * Shows a two-button prompt dialog. The first button opens the entry address configured under
 * "bell.ptEntry" through WebNavigator, then closes the dialog. The second button only closes it.
 * Both buttons record the click with BehaviorTracker. onCreateDialog supplies a themed Dialog, and
 * onStart widens its window once the dialog exists.
 */
package com.liulishuo.lingodarwin.profile.profile.home

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class NeedFinishPtDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.dialog_need_finish_pt, viewGroup, false)
        // Let the tracking SDK wrap the created view when tracking is enabled for this fragment.
        return if (ThanosSwitch.isEnabled(this)) ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.current(), thanos_random_page_id_fragment_sakurajiang, inflate) else inflate
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        view.findViewById<View>(R.id.profile_bell_need_finish_pt_btn1).setOnClickListener {
            // The value is read from the current config snapshot on each click; when the key is
            // absent, null is passed to openApp unchanged.
            val c = AppConfig.getSnapshot().getString("bell.ptEntry", null)
            ServiceLocator.get(WebNavigator::class.java).openApp(view.context, c)
            dismiss()
            // Tracking uses the clicked view, which stays valid after dismiss.
            BehaviorTracker.trackClick(it)
        }
        view.findViewById<View>(R.id.profile_bell_need_finish_pt_btn2).setOnClickListener {
            dismiss()
            BehaviorTracker.trackClick(it)
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // Replaces the default dialog so the app's dialog theme applies.
        return Dialog(context, R.style.AppThemeDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // Lets a back press close the prompt.
        isCancelable = true
        val window: Window? = requireDialog().window
        if (window != null) {
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the window spans the full width and
            // fits its height to the content; it runs after super.onStart so the dialog's window
            // exists.
            window.setLayout(-1, -2)
        }
    }
}
