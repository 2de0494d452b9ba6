/*
 * Shows the note guide layout as a wrap-content popup with a transparent background that takes no
 * focus and no touches, so it only displays and leaves input to the screen below.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.session.SessionResources

class NoteGuidePopup(context: Context) : PopupWindow(context) {
    init {
        val parent = LayoutInflater.from(context)
            .inflate(SessionResources.layout.popup_window_note_guide, null)
        // A transparent color drawable is set as the background, so only the inflated layout
        // itself is drawn.
        setBackgroundDrawable(ContextCompat.getDrawable(context, SessionResources.color.transparent))
        contentView = parent
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = false
        isTouchable = false
        isOutsideTouchable = false
    }
}
