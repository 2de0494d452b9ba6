/*
 * Shows the exercise pause layout as a plain dialog and routes each button to the
 * CountDownCallback given at construction.
 */
package com.liulishuo.lingodarwin.session.callback

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.liulishuo.lingodarwin.dispatch.CountDownCallback
import com.liulishuo.lingodarwin.session.SessionResources

/**
 * Two-button pause dialog. Continue calls onIdle and quit calls onFinish.
 */
class NoteDialog(activity: Activity, private val listener: CountDownCallback) : Dialog(activity, SessionResources.StyleRes.CommonPauseDialogStyle) {

    init {
        setContentView(SessionResources.LayoutRes2.dialog_collection_exercise_pause)
        // Both lookups return non-null-typed views, so a layout without either id fails here, at
        // construction.
        val continueButton = findViewById<TextView>(SessionResources.ResourceIds.continueButton)
        val quitButton = findViewById<TextView>(SessionResources.ResourceIds.quitButton)
        // The callback runs before dismiss, so the listener still sees the dialog open; each tap
        // calls it once and then closes.
        continueButton.setOnClickListener {
            listener.onIdle()
            dismiss()
        }
        quitButton.setOnClickListener {
            listener.onFinish()
            dismiss()
        }
    }
}
