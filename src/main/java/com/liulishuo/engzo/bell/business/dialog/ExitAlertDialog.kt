/*
 * A confirmation dialog with a title, a message, a positive button, a negative button and a close
 * button. The setters only store values in fields, and onCreate copies those fields into the views
 * once, so callers must configure the dialog before its first show. Later setter calls change the
 * fields but not the views that are already bound. Each button follows the same order: it
 * dismisses the dialog, then calls the caller's listener, then reports the click to
 * BehaviorTracker.
 */
package com.liulishuo.engzo.bell.business.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.liulishuo.engzo.bell.R
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ExitAlertDialog(context: Context) : BaseDialog(context, R.style.Engzo_Dialog_Full_floating) {

    private var message: CharSequence? = null

    /**
     * -1 means unset. onCreate applies a label only when the id is positive, so any value of 0 or
     * below keeps the label from the layout.
     */
    private var positiveTextResId = -1

    private var negativeTextResId = -1

    private var positiveListener: View.OnClickListener? = null

    private var negativeListener: View.OnClickListener? = null

    private lateinit var closeButton: View

    private var closeListener: View.OnClickListener? = null

    private lateinit var titleTextView: TextView

    private lateinit var messageTextView: TextView

    private lateinit var positiveButton: TextView

    private lateinit var negativeButton: TextView

    private var title: CharSequence? = null

    /**
     * Reads title, message and button settings exactly once, so they must be set beforehand; a
     * listener is looked up at click time, so it can still be replaced after this runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bell_exit_alert)
        titleTextView = findViewById(R.id.title)
        messageTextView = findViewById(R.id.message)
        positiveButton = findViewById(R.id.positiveButton)
        negativeButton = findViewById(R.id.negativeButton)
        closeButton = findViewById(R.id.closeButton)
        titleTextView.text = title
        messageTextView.text = message
        // A non-positive id skips setText, which leaves the layout's default text in place.
        if (positiveTextResId > 0) {
            positiveButton.setText(positiveTextResId)
        }
        if (negativeTextResId > 0) {
            negativeButton.setText(negativeTextResId)
        }
        // With a null listener, a click only dismisses and reports; the listener always runs after
        // dismiss() has been called.
        positiveButton.setOnClickListener {
            dismiss()
            positiveListener?.onClick(it)
            BehaviorTracker.reportClick(it)
        }
        negativeButton.setOnClickListener {
            dismiss()
            negativeListener?.onClick(it)
            BehaviorTracker.reportClick(it)
        }
        closeButton.setOnClickListener {
            dismiss()
            // The close listener receives closeButton itself, which is the same view as it.
            closeListener?.onClick(closeButton)
            BehaviorTracker.reportClick(it)
        }
        // The back key and outside touches do not dismiss the dialog; the three buttons dismiss it
        // from inside.
        setCancelable(false)
    }

    /**
     * Also keeps the resolved text in title, so that onCreate can put it into titleTextView.
     */
    override fun setTitle(@StringRes titleResId: Int) {
        super.setTitle(titleResId)
        title = context.getText(titleResId)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        this.title = title
    }

    /**
     * The text is resolved right away with the dialog's context and stored until onCreate shows
     * it.
     */
    fun setMessage(@StringRes messageResId: Int) {
        message = context.getText(messageResId)
    }

    /**
     * The listener is kept even when the id is 0 or below; in that case the button runs it under
     * the layout's default label.
     */
    fun setPositiveButton(@StringRes positiveTextResId: Int, listener: View.OnClickListener?) {
        this.positiveTextResId = positiveTextResId
        positiveListener = listener
    }

    fun setNegativeButton(@StringRes negativeTextResId: Int, listener: View.OnClickListener?) {
        this.negativeTextResId = negativeTextResId
        negativeListener = listener
    }

    fun setCloseListener(listener: View.OnClickListener) {
        closeListener = listener
    }
}
