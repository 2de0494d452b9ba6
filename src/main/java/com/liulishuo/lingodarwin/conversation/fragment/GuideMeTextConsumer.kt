/*
 * Whenever an Int arrives, whose value is ignored, shows the model's originalContent in the
 * TextView, or hides the view with GONE when the model or that content is null or empty.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.conversation.model.ScenarioItemModel
import io.reactivex.functions.Consumer

internal class GuideMeTextConsumer(private val model: ScenarioItemModel?, private val guideMeTv: TextView) : Consumer<Int> {
    override fun accept(integer: Int) {
        if (model?.originalContent.isNullOrEmpty()) {
            guideMeTv.visibility = View.GONE
        } else {
            guideMeTv.text = model?.originalContent
            guideMeTv.visibility = View.VISIBLE
        }
    }
}
