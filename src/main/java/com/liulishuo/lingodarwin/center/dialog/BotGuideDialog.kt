/*
 * A variant of the highlight guide whose pop message always uses the bot layout. It fills the
 * content text from the builder's message and never looks at a target view.
 */
package com.liulishuo.lingodarwin.center.dialog

import android.view.LayoutInflater
import android.widget.TextView
import com.liulishuo.lingodarwin.ui.R

abstract class BotGuideDialog : HighlightGuideDialog() {

    override fun initContentView() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_guide_bot_pop_message_inner_view, null)
        val textView: TextView = contentView.findViewById(R.id.content)
        textView.text = builder?.message
        highlightView?.setPopMessageContentView(contentView)
    }
}
