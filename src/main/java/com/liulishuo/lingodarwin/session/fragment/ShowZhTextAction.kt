/*
 * Writes the fixed translation's zhText into the header's zh text view and makes it visible; a
 * null header or missing view means nothing changes.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.cache.entity.Translation

internal class ShowZhTextAction(private val header: View?, private val translation: Translation) :
    Function0<Unit> {
    override fun invoke() {
        header?.findViewById<TextView>(SessionResources.ResourceIds.zh_text_tv)?.apply {
            text = translation.zhText
            visibility = View.VISIBLE
        }
    }
}
