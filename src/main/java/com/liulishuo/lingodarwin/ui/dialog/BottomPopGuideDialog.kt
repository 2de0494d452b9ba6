/*
 * Shows a guide dialog whose pop message is an inflated layout holding the builder's text, handed
 * to the dialog's HighlightGuideView. The constructor is private, so BottomPopBuilder.build() is
 * the only way to create one.
 */
package com.liulishuo.lingodarwin.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.ui.R

class BottomPopGuideDialog private constructor(context: Context, builder: BottomPopBuilder) :
    BaseGuideDialog(context, builder) {

    override fun initContentView() {
        val contentView: View = LayoutInflater.from(context)
            .inflate(R.layout.view_guide_bot_pop_message_inner_view, null)
        val contentTv = contentView.findViewById<TextView>(R.id.content).apply {
            text = builder.text
        }
        val guideView = findViewById<HighlightGuideView>(R.id.guideView)
        guideView.setPopMessageContentView(contentView)
    }

    open class BottomPopBuilder(context: Context) : BaseGuideDialog.Builder(context) {
        override fun build(): BaseGuideDialog {
            val dialog = BottomPopGuideDialog(context, this)
            // The builder's dismiss listener is copied onto each dialog it builds.
            dialog.setOnDismissListener(onDismissListener)
            return dialog
        }
    }
}
