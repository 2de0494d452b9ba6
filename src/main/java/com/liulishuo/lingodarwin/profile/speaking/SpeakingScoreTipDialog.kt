/*
 * A dismissible SpringDialog whose body is inflated from the speaking training score tip layout;
 * it adds no other behaviour.
 */
package com.liulishuo.lingodarwin.profile.speaking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.ui.dialog.SpringDialog

class SpeakingScoreTipDialog(activity: BaseActivity) :
    SpringDialog(activity) {

    override fun isDismissible() = true

    override fun createContentView(parent: ViewGroup): View {
        // The parent is passed so the layout's root params resolve against it, and false leaves
        // attaching the view to the dialog.
        return LayoutInflater.from(context).inflate(
            R.layout.speaking_training_score_tip_dialog_layout,
            parent,
            false
        )
    }
}
