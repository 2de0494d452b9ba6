/*
 * Text-only message view: it inflates its layout and leaves all filling to renderCommon, passing
 * the link callback given at construction and the dislike listener given to render.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.center.ResourceIds

class VirtualTeacherTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val messageClickListener: ((messageId: Long, section: Int) -> Unit)? = null
) : FrameLayout(context, attrs, defStyleAttr), VirtualTeacherContentView {

    init {
        LayoutInflater.from(context)
            .inflate(ResourceIds.LayoutIds.virtual_teacher_text_view, this, true)
    }

    private var dismissAction: () -> Unit = {}

    override fun getDismissAction(): () -> Unit = dismissAction

    override fun setDismissAction(dismissAction: () -> Unit) {
        this.dismissAction = dismissAction
    }

    override fun render(message: VirtualTeacherMessage, listener: OnClickListener?) {
        renderCommon(this, message, messageClickListener, listener)
    }
}
