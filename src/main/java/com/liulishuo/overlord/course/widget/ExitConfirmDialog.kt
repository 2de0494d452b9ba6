/*
 * Builds a bottom-sliding confirmation dialog from texts and callbacks gathered in a Builder. The
 * Builder fills a private params holder. build() then creates the dialog, writes the four texts
 * and wires three click handlers. Continue runs its callback and then cancels the dialog. Cancel
 * runs its callback but does not close the dialog itself. A tap on the root layout cancels the
 * dialog with no callback. Each handler reports the click to BehaviorTracker after its action.
 */
package com.liulishuo.overlord.course.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.overlord.course.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ExitConfirmDialog(context: Context) : BaseDialog(
    context,
    R.style.Engzo_Dialog_Full_Slide_Bottom
) {

    init {
        // The content view is set here so that the views already exist when Builder.build() looks
        // them up right after construction.
        setContentView(R.layout.course_dialog_practice_exit)
    }

    /**
     * Any field left unset stays null, so its TextView shows no text and its click only cancels or
     * tracks.
     */
    private class ExitConfirmParams {
        var title: String? = null
        var subTitle: String? = null
        var continueText: String? = null
        var cancelText: String? = null
        var continueCallback: (() -> Unit)? = null
        var cancelCallback: (() -> Unit)? = null
    }

    class Builder(
        private val context: Context
    ) {
        /**
         * The continue listener reads this object through the builder when clicked, and the cancel
         * lambda reads it too. A with... call made after build() therefore changes the callbacks
         * of a dialog already built.
         */
        private val params = ExitConfirmParams()

        fun withTitle(title: String) = apply {
            params.title = title
        }

        fun withSubtitle(subtitle: String) = apply {
            params.subTitle = subtitle
        }

        fun withContinueText(continueText: String) = apply {
            params.continueText = continueText
        }

        fun withCancelText(cancelText: String) = apply {
            params.cancelText = cancelText
        }

        fun withContinueCallback(callback: () -> Unit) = apply {
            params.continueCallback = callback
        }

        fun withCancelCallback(callback: () -> Unit) = apply {
            params.cancelCallback = callback
        }

        /**
         * Each call makes a new dialog from the current params; it does not show it.
         */
        fun build(): ExitConfirmDialog {
            return ExitConfirmDialog(
                context
            ).also {
                it.findViewById<TextView>(R.id.tvTitle).text = params.title
                it.findViewById<TextView>(R.id.tvSubTitle).text = params.subTitle
                it.findViewById<TextView>(R.id.tvContinue).text = params.continueText
                it.findViewById<TextView>(R.id.tvCancel).text = params.cancelText

                it.findViewById<TextView>(R.id.tvContinue).setOnClickListener(
                    ContinueClickListener(
                        it,
                        this
                    )
                )
                // Inside this lambda `it` is the clicked view, not the dialog, so the click is
                // tracked against the view.
                it.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                    params.cancelCallback?.invoke()
                    BehaviorTracker.trackClick(it)
                }
                it.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener(
                    RootClickListener(
                        it
                    )
                )
            }
        }

        /**
         * The callback runs before cancel(), so it runs while the dialog is still showing.
         */
        private class ContinueClickListener(
            private val dialog: ExitConfirmDialog,
            private val builder: Builder
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                builder.params.continueCallback?.invoke()
                dialog.cancel()
                BehaviorTracker.trackClick(view)
            }
        }

        private class RootClickListener(private val dialog: ExitConfirmDialog) : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.cancel()
                BehaviorTracker.trackClick(view)
            }
        }
    }
}
