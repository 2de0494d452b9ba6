/*
 * A full-screen popup for typing a live comment, whose closing is tied to a PanelSwitchHelper
 * built over its own content view. show() only asks the helper to switch to the keyboard state.
 * When the helper reports its no-panel state, the listener calls dismiss(), and dismiss() resets
 * the helper in turn. Text reaches the caller through the callback from setSendCallback, either
 * from the send view or the keyboard's send action. Sending neither clears nor closes the window;
 * clearAndDismiss does both.
 */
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
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.liulishuo.lingodarwin.center.util.InputLimiter
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.live.R

class LiveCommentPopWindow(private val activity: Activity) :
    PopupWindow(activity) {

    private val editText: EditText

    private val sendView: AppCompatTextView

    private val panelHelper: PanelSwitchHelper

    /**
     * Null until setSendCallback is called; while it is null, both send paths silently do nothing.
     */
    private var sendCallback: ((msg: String) -> Unit)? = null

    init {
        val contentView =
            LayoutInflater.from(activity)
                .inflate(R.layout.pop_live_comment_layout, null, false)

        // MATCH_PARENT on both sides plus a focusable window lets the EditText take input.
        // INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the soft keyboard show beside the window.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true
        // ColorDrawable(0) is a fully transparent color, so only the inflated layout is visible.
        setBackgroundDrawable(ColorDrawable(0))
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        setContentView(contentView)

        // These two fields are assigned before initView() because initView reads both of them.
        editText = contentView.findViewById(R.id.edit_text)
        sendView = contentView.findViewById(R.id.send)
        initView()

        // The panel listener's onNone() callback dismisses this window. The other callbacks are left
        // empty.
        panelHelper =
            PanelSwitchHelper.Builder(activity.window, getContentView()).addPanelChangeListener(object : OnPanelChangeListener {
                override fun onNone() {
                    dismiss()
                }

                override fun onPanel(panelView: com.effective.android.panel.view.panel.IPanelView?) {}

                override fun onPanelSizeChange(
                    panelView: com.effective.android.panel.view.panel.IPanelView?,
                    portrait: Boolean,
                    oldWidth: Int,
                    oldHeight: Int,
                    width: Int,
                    height: Int
                ) {}

                override fun onKeyboard() {}
            })
                .logTrack(false)
                .build(false)
    }

    private fun initView() {
        sendView.safeClickWithCallback {
            sendCallback?.invoke(editText.text.toString())
        }
        InputLimiter.setMaxLength(editText, length = 40)
        // Only IME_ACTION_SEND is consumed (returns true). Every other action returns false, so
        // the system's default editor handling still runs.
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

    /**
     * Nothing here calls showAtLocation or showAsDropDown; showing relies entirely on the helper's
     * keyboard transition.
     */
    fun show() {
        panelHelper.toKeyboardState()
    }

    /**
     * The window closes before the helper is reset. The onNone listener also ends up here, so both
     * paths share this cleanup.
     */
    override fun dismiss() {
        super.dismiss()
        panelHelper.resetState()
    }

    /**
     * A plain dismiss() keeps the typed text for the next show(). This variant empties the field
     * after closing.
     */
    fun clearAndDismiss() {
        dismiss()
        editText.setText("")
    }
}
