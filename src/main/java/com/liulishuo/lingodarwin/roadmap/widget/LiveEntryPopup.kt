/*
 * Shows a guide dialog next to a highlighted view that announces the latest live session, and only
 * for session states 1, 2 and 3. showPopup filters the state first, then inflates the popup
 * layout. It fills the description with a prompt whose content part is tinted yellow, and shows
 * the enter button only for states 2 and 3. Last, it builds and shows the dialog. The click
 * listeners capture the `dialog` variable before it is assigned and read it only when a click
 * happens, so they dismiss the dialog that was built at the end.
 */
package com.liulishuo.lingodarwin.roadmap.widget

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.util.AppContext
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession
import com.liulishuo.lingodarwin.ui.dialog.BaseGuideDialog
import com.liulishuo.lingodarwin.ui.util.getRectInScreen
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class LiveEntryPopup {

    companion object {
        // Session states: 1 opening soon, 2 preparing, 3 started
        private fun isVisible(session: LatestEMISession) =
                session.state == 2 ||
                        session.state == 3 ||
                        session.state == 1

        /**
         * Returns the full formatted prompt plus the substring to highlight. The content string is
         * also passed as a format argument so that it can be found again in the full text.
         */
        private fun buildPrompt(session: LatestEMISession): Pair<String, String> {
            return if (session.state == 1) {
                Pair(AppContext.getString(R.string.live_entrance_open_soon, session.name, AppContext.getString(R.string.live_entrance_open_soon_content)),
                        AppContext.getString(R.string.live_entrance_open_soon_content))
            } else if (session.state == 2) {
                Pair(AppContext.getString(R.string.live_entrance_preparing, session.name, AppContext.getString(R.string.live_entrance_preparing_content)),
                        AppContext.getString(R.string.live_entrance_preparing_content))
            } else if (session.state == 3) {
                Pair(AppContext.getString(R.string.live_entrance_started, session.name, AppContext.getString(R.string.live_entrance_started_content)),
                        AppContext.getString(R.string.live_entrance_started_content))
            } else {
                // showPopup never reaches this branch, because isVisible rejects every state
                // outside 1 to 3 first.
                Pair("", "")
            }
        }

        /**
         * State 1 (opening soon) shows the prompt but hides the enter button.
         */
        private fun canEnterRoom(session: LatestEMISession) =
                session.state == 2 ||
                        session.state == 3

        fun showPopup(highLightView: View, latestEMISession: LatestEMISession, onEnterRoom: () -> Unit) {
            if (isVisible(latestEMISession).not()) {
                return
            }
            // Declared before the listeners so that they can capture it; the builder assigns it
            // below.
            var dialog: BaseGuideDialog? = null
            val context = highLightView.context
            val layout = LayoutInflater
                    .from(context)
                    .inflate(R.layout.popup_window_live_entrance, null)

            layout.findViewById<TextView>(R.id.tv_live_entrance_course_desc)?.apply {
                buildPrompt(latestEMISession).let {
                    text = it.first
                    SpannableStringBuilder(text).apply {
                        // Example: the text "X starts soon, join now" with the content "join now"
                        // gives idx 15, and the span covers 15 to 23. If the content is missing
                        // from the text, idx is -1 and the plain text stays.
                        text.indexOf(it.second).let { idx ->
                            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow))
                            if (idx != -1) {
                                this.setSpan(colorSpan, idx, idx + it.second.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                // Replaces the plain text with the spannable copy that carries the
                                // colour span.
                                text = this
                            }
                        }
                    }
                }
            }

            layout.findViewById<Button>(R.id.btn_enter_class)?.apply {
                visibility = if (canEnterRoom(latestEMISession)) View.VISIBLE else View.GONE
                setOnClickListener {
                    onEnterRoom()
                    // The dialog is dismissed after the caller's callback runs, and the click is
                    // then tracked.
                    dialog?.dismiss()
                    BehaviorTracker.trackClick(it)
                }
            }

            layout.findViewById<ImageView>(R.id.iv_close).apply {
                setOnClickListener {
                    dialog?.dismiss()
                    BehaviorTracker.trackClick(it)
                }
            }

            // The anchor's screen rectangle is what the guide dialog positions its content
            // against, with TOP gravity.
            val targetRectInScreen = highLightView.getRectInScreen()
            dialog = BaseGuideDialog.Builder(context)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.multiple_session_foreground))
                    .setTargetRect(targetRectInScreen)
                    .setGravity(Gravity.TOP)
                    .setContentView(layout)
                    .build()
                    .also {
                        it.show()
                    }

        }

    }

}
