/*
 * Shows a full-screen dialog with a title, an image, a message and two buttons, built from the
 * dialog_wechat_bind_failure layout. The views are inflated and filled inside init, so every value
 * must be passed to the constructor up front. The companion's show() only builds the dialog and
 * shows it. Each button runs its own listener, then dismisses the dialog, then reports the click.
 * Any dismissal, including back press or a tap outside, then fires dismissListener.
 */
package com.liulishuo.lingodarwin.conversation.match

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class BindFailureDialog(
    context: BaseActivity,
    title: String,
    imageRes: Int,
    content: String,
    unbindContent: String,
    btnText: String,
    okListener: View.OnClickListener?,
    unbindListener: View.OnClickListener?,
    dismissListener: View.OnClickListener?
) : Dialog(context, R.style.Engzo_Dialog_Full) {

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        bindViews(title, imageRes, content, unbindContent, btnText, okListener, unbindListener)
        // dismissListener receives a null view, because a dismiss has no clicked view to pass on.
        setOnDismissListener {
            dismissListener?.onClick(null)
        }
    }

    private fun bindViews(
        title: String,
        imageRes: Int,
        content: String,
        unbindContent: String,
        btnText: String,
        okListener: View.OnClickListener?,
        unbindListener: View.OnClickListener?
    ) {
        // The layout is inflated with no parent and then set as the content view.
        val root = layoutInflater.inflate(R.layout.dialog_wechat_bind_failure, null)
        setContentView(root)

        root.apply {
            // Every lookup uses a safe call, so if a view id is missing from the layout, that step
            // is skipped instead of throwing.
            findViewById<TextView>(R.id.title_tv)?.text = title
            findViewById<ImageView>(R.id.content_image)?.setImageResource(imageRes)
            findViewById<TextView>(R.id.content_tv)?.text = content
            findViewById<TextView>(R.id.unbind)?.apply {
                text = unbindContent
                setOnClickListener {
                    // The listener runs before dismiss(), so it sees the dialog still showing, and
                    // it receives the TextView itself.
                    unbindListener?.onClick(this@apply)
                    this@BindFailureDialog.dismiss()
                    BehaviorTracker.reportClick(it)
                }
            }
            findViewById<TextView>(R.id.ok_btn)?.apply {
                text = btnText
                setOnClickListener {
                    okListener?.onClick(this@apply)
                    this@BindFailureDialog.dismiss()
                    BehaviorTracker.reportClick(it)
                }
            }
            // Tapping the background only dismisses, so neither okListener nor unbindListener
            // runs; dismissListener still fires.
            findViewById<View>(R.id.dialog_bg_view)?.setOnClickListener {
                this@BindFailureDialog.dismiss()
                BehaviorTracker.reportClick(it)
            }
        }
    }

    companion object InviteDialogHelper {
        fun show(
            context: BaseActivity,
            title: String,
            imageRes: Int,
            content: String,
            unbindContent: String,
            btnText: String,
            okListener: View.OnClickListener?,
            unbindListener: View.OnClickListener?,
            dismissListener: View.OnClickListener?
        ) {
            BindFailureDialog(
                context,
                title,
                imageRes,
                content,
                unbindContent,
                btnText,
                okListener,
                unbindListener,
                dismissListener
            ).show()
        }
    }
}
