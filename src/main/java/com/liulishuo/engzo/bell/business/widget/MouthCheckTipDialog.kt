/*
 * Shows a cancelable full-screen tip built on the replace-lesson dialog layout, with a fixed
 * image, title, body text and one OK button that dismisses it. When a lifecycle is given, the
 * dialog also dismisses itself when that lifecycle reaches ON_DESTROY.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.engzo.bell.R
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class MouthCheckTipDialog(c: Context,
                          lifecycle: Lifecycle?) : BaseDialog(c, R.style.Engzo_Dialog_Full) {
    private lateinit var iv: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnOk: Button

    /**
     * initView runs in the constructor, so the content view and its texts are ready before any
     * caller shows the dialog. With a null lifecycle, nothing dismisses the dialog automatically.
     */
    init {
        setCancelable(true)
        initView()
        lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                dismiss()
            }
        })
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(
                R.layout.dialog_bell_pre_quiz_result_replace_lesson, null)
        setContentView(view)

        iv = view.findViewById(R.id.ivReplaceLesson)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvContent = view.findViewById(R.id.tvContent)
        btnOk = view.findViewById(R.id.btnPositive)

        // The ?. call skips this step when the layout has no privacyTipText view; the other
        // lookups assume their views exist.
        view.findViewById<View>(R.id.privacyTipText)?.visibility = View.VISIBLE

        iv.setImageResource(R.drawable.img_bell_lock_mouth)
        tvTitle.setText(R.string.bell_phoneme_mouth_check_tip_title)
        tvContent.setText(R.string.bell_phoneme_mouth_check_tip_content)
        btnOk.setText(R.string.bell_ok)
        btnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
                BehaviorTracker.reportClick(view)
            }
        })
    }
}
