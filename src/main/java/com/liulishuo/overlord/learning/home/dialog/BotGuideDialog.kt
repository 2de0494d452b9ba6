/*
 * Shows the bot guide once: a highlight over an anchor view with an inflated card holding the bot
 * model's text and button title. showBotGuide checks a stored "shown" flag and a non-null
 * FragmentManager, wires the card button and the highlight builder to the caller's callbacks, then
 * shows the dialog. Any dismissal sets that flag, so canShowBotGuide and canShow return false from
 * then on, and a CourseFragment parent is asked to refresh its page. The base HighlightGuideDialog
 * gets a priority of 21 from this class.
 */
package com.liulishuo.overlord.learning.home.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.center.dialog.HighlightGuideDialog
import com.liulishuo.lingodarwin.center.util.toPx
import com.liulishuo.lingodarwin.ui.util.getRectInScreen
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.prefs.LearningNetworkGuard
import com.liulishuo.overlord.learning.home.mode.course.CourseFragment
import com.liulishuo.overlord.learning.home.model.DmpBotModel

class BotGuideDialog : HighlightGuideDialog() {

    companion object {
        fun canShowBotGuide(): Boolean {
            return !LearningNetworkGuard.isBotGuideShown()
        }

        fun showBotGuide(
            model: DmpBotModel,
            manager: FragmentManager?,
            anchor: View,
            onShow: () -> Unit,
            onDimClick: () -> Unit,
            onHighlightRectClick: () -> Unit
        ) {
            // If the guide was already shown or there is no manager, nothing is built and none of
            // the callbacks will ever run.
            if (canShowBotGuide() && manager != null) {
                val dialog = BotGuideDialog()
                val content = LayoutInflater.from(anchor.context)
                    .inflate(R.layout.learning_view_bot_guide_content, null)
                content.findViewById<TextView>(R.id.tvBotGuideContent).text = model.content
                content.findViewById<TextView>(R.id.btnBotGuideTest).text = model.btnTitle
                // The listener holds the dialog created above, so tapping the button runs
                // onHighlightRectClick and then dismisses this same instance.
                content.findViewById<TextView>(R.id.btnBotGuideTest)
                    .setOnClickListener(BotGuideClickListener(onHighlightRectClick, dialog))
                // The highlight rect is the anchor's screen position at the moment of this call,
                // with the inflated card as the target view.
                dialog.builder = HighlightGuideDialog.Builder()
                    .setHighlightRects(anchor.getRectInScreen())
                    .setTargetView(content)
                    .setRadius(8.toPx())
                    .setStartAction(onShow)
                    .setClickAction(onDimClick)
                    .setTapAction(onHighlightRectClick)

                dialog.show(manager, "BotGuideDialog")
            }
        }
    }

    override fun canShow(): Boolean {
        return canShowBotGuide()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after the base dismissal for any cause (button, dim tap or other), so the
        // guide cannot be offered again.
        LearningNetworkGuard.markBotGuideShown()
        (parentFragment as? CourseFragment)?.refreshHostPage()
    }

    /**
     * The priority value handed to the base class; LearningGuideDialogs returns 17 for its own
     * guide.
     */
    override fun getPriority(): Int {
        return 21
    }

}
