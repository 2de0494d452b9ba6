package com.liulishuo.overlord.live.ui.popwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import com.effective.android.panel.b.a.c
import com.effective.android.panel.c_2
import com.liulishuo.lingodarwin.center.util.InputLimiter
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.live.R

class LiveCommentPopWindow(private val activity: Activity) :
    PopupWindow(activity) {

    private val editText: EditText

    private val sendView: AppCompatTextView

    private val panelHelper: c_2

    private var sendCallback: ((msg: String) -> Unit)? = null

    init {
        val contentView =
            LayoutInflater.from(activity)
                .inflate(R.layout.pop_live_comment_layout, null, false)

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true
        // Color 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(ColorDrawable(0))
        // The keyboard is requested along with the window, and the full-screen content resizes to
        // sit above it.
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        setContentView(contentView)

        editText = contentView.findViewById(R.id.edit_text)
        sendView = contentView.findViewById(R.id.send)
        initView()

        // The panel listener's mk() callback dismisses this window. The other callbacks are left
        // empty.
        panelHelper =
            c_2.a_2(activity.window, getContentView()).a(object : c {
                override fun mk() {
                    dismiss()
                }

                override fun a(panelView: com.effective.android.panel.view.panel.a_2?) {}

                override fun a(
                    panelView: com.effective.android.panel.view.panel.a_2?,
                    portrait: Boolean,
                    oldWidth: Int,
                    oldHeight: Int,
                    width: Int,
                    height: Int
                ) {}

                override fun mj() {}
            })
                .I(false)
                .J(false)
    }

    private fun initView() {
        sendView.safeClickWithCallback {
            // The raw text is passed untrimmed, so an empty or blank message can reach the
            // callback.
            sendCallback?.invoke(editText.text.toString())
        }
        // Input is capped at 40 characters.
        InputLimiter.setMaxLength(editText, maxLength = 40)
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendCallback?.invoke(editText.text.toString())
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }
    }

    fun setSendCallback(sendMsgBlock: (msg: String) -> Unit) {
        this.sendCallback = sendMsgBlock
    }

    fun show() {
        // The window is shown through panelHelper, not through PopupWindow's own show methods.
        panelHelper.ml()
    }

    /**
     * Every dismissal, including the one from the panel listener, also resets panelHelper's state.
     */
    override fun dismiss() {
        super.dismiss()
        panelHelper.resetState()
    }

    /**
     * A plain dismiss() keeps the typed draft. This variant clears it after closing.
     */
    fun clearAndDismiss() {
        dismiss()
        editText.setText("")
    }
}
