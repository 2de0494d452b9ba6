/*
 * Reports a tap on the confirm button as choice 0 to the host activity, then tracks the click.
 */
package com.liulishuo.russell.ui.real_name

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class YesClickListener(private val args: RussellYNDialog.Impl.Args,
                                private val impl: RussellYNDialog.Impl,
                                private val tvMsg: TextView,
                                private val btYes: Button,
                                private val btNo: Button) : View.OnClickListener {
    override fun onClick(view: View) {
        // choice 0: the confirm button was pressed
        (impl.activity as? RussellDialog.ChoiceListener)?.onButtonClick(
            impl, args.key,
            0
        )
        BehaviorTracker.trackClick(view)
    }
}
