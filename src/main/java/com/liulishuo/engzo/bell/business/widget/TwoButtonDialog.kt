/*
 * Builds a cancelable full-screen dialog from the permission-request layout and lets callers fill
 * in the title, the content and two buttons through chained setters. The layout is set in init, so
 * the setters can find their views right after create or the constructor returns. Each button
 * listener runs the caller's lambda and then reports the click; neither button dismisses the
 * dialog by itself. When a lifecycle is given, the dialog dismisses itself on ON_DESTROY.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.engzo.bell.R
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class TwoButtonDialog(context: Context,
                      lifecycle: Lifecycle?) : BaseDialog(context, R.style.Engzo_Dialog_Full) {

    init {
        setCancelable(true)
        setContentView(R.layout.dialog_bell_permission_request)
        lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                dismiss()
            }
        })
    }

    /**
     * Each setter does nothing when its view is missing from the layout, and it returns this so
     * calls can be chained.
     */
    fun setDialogTitle(@StringRes titleRes: Int): TwoButtonDialog {
        findViewById<TextView>(R.id.tvTitle)?.let {
            it.text = context.getString(titleRes)
        }
        return this
    }

    fun setContent(@StringRes contentRes: Int): TwoButtonDialog {
        findViewById<TextView>(R.id.tvContent)?.let {
            it.text = context.getString(contentRes)
        }
        return this
    }

    /**
     * A null listener still sets the text and the click handler, so a press only reports the click
     * and leaves the dialog open.
     */
    fun setPositiveButton(@StringRes textRes: Int, listener: ((view: View) -> Unit)?): TwoButtonDialog {
        findViewById<TextView>(R.id.btnPositive)?.let {
            it.text = context.getString(textRes)
        }
        findViewById<TextView>(R.id.btnPositive)?.setOnClickListener(
                PositiveClickListener(listener))
        return this
    }

    fun setNegativeButton(@StringRes textRes: Int, listener: ((view: View) -> Unit)?): TwoButtonDialog {
        findViewById<TextView>(R.id.btnNegative)?.let {
            it.text = context.getString(textRes)
        }
        findViewById<TextView>(R.id.btnNegative)?.setOnClickListener(
                NegativeClickListener(listener))
        return this
    }

    private class PositiveClickListener(private val listener: ((view: View) -> Unit)?) : View.OnClickListener {
        override fun onClick(view: View) {
            listener?.invoke(view)

            BehaviorTracker.reportClick(view)
        }

    }

    private class NegativeClickListener(private val listener: ((view: View) -> Unit)?) : View.OnClickListener {
        override fun onClick(view: View) {
            listener?.invoke(view)

            BehaviorTracker.reportClick(view)
        }

    }

    companion object {

        /**
         * Same as calling the constructor directly.
         */
        fun create(context: Context, lifecycle: Lifecycle?): TwoButtonDialog {
            return TwoButtonDialog(context, lifecycle)
        }
    }


}
