/*
 * Fills a homework-session header from a SessionItem: title, type brief, recommend and cached
 * badges, premium icon, estimated study time and the homework's remaining time, plus a tip icon
 * that opens a guide dialog. bind returns early without touching any view when the item has no
 * homework. Otherwise it records the homework expiry once in global prefs and then runs the four
 * binders. Disabling unhappy feedback does nothing in this header.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.graphics.RectF
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.api.SessionItem
import com.liulishuo.lingodarwin.session.api.SuggestionTip
import com.liulishuo.lingodarwin.ui.dialog.BaseGuideDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlin.math.ceil

class AssignmentMultipleSessionHeaderView(
        context: Context,
        attrs: AttributeSet? = null
) : MultipleSessionHeaderView(context, attrs) {
    override val layoutId: Int get() = R.layout.view_assignment_multiple_session

    override fun disableUnhappyFeedback() {
        // no-op
    }

    override fun bind(
            actionHost: UmsActionHost?,
            suggestionTip: SuggestionTip?,
            sessionItem: SessionItem,
            onUnhappyClick: () -> Unit
    ) {
        val homework = sessionItem.homework ?: return

        // -1 works as a "not yet stored" marker, so only the first homework bound writes its
        // expiredAtSec; later items never overwrite it.
        if (PrefsUtil.getInstance().getLong("key.session.assignment_expired_time_at_sec", -1L) == -1L) {
            PrefsUtil.getInstance().putLong(
                    "key.session.assignment_expired_time_at_sec",
                    homework.expiredAtSec
            )
        }

        bindTimeInfo(sessionItem)
        bindTitle(sessionItem)
        bindRecommendAndCached(sessionItem)
        bindPremiumIcon(sessionItem)
    }

    private fun bindTitle(sessionItem: SessionItem) {
        // A null hasPremiumIcon counts as false; the title is hidden for premium items or
        // explanationType 15, while sessionTypeView always gets the brief.
        if (sessionItem.hasPremiumIcon == true
                || sessionItem.explanationType == 15
        ) {
            findViewById<TextView>(R.id.titleTextView).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.titleTextView).text = sessionItem.title
            findViewById<TextView>(R.id.titleTextView).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.titleTextView).text = sessionItem.title
        findViewById<TextView>(R.id.sessionTypeView).text = sessionItem.brief
    }

    private fun bindRecommendAndCached(sessionItem: SessionItem) {
        // Both badges are set explicitly in each branch, so a rebound view never keeps a badge
        // from the previous item.
        if (sessionItem.isRecommend) {
            findViewById<TextView>(R.id.recommendView).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.recommendView).visibility = View.GONE
        }

        if (sessionItem.inProcessing) {
            findViewById<TextView>(R.id.cachedView).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.cachedView).visibility = View.GONE
        }
    }

    private fun bindPremiumIcon(sessionItem: SessionItem) {
        if (sessionItem.hasPremiumIcon == true) {
            findViewById<ImageView>(R.id.premiumIcon).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.premiumIcon).visibility = View.GONE
        }
    }

    private fun bindTimeInfo(sessionItem: SessionItem) {
        // Minutes are rounded up: 90 seconds gives 1.5, which shows as 2.
        findViewById<TextView>(R.id.estimatedTimeContent).text =
                context.getString(
                        R.string.session_assignment_estimated_time_content,
                        ceil(sessionItem.estimatedStudyTimeSec.div(60.0)).toInt()
                )

        // A missing homework counts as 0 remaining seconds, which falls through to the expired
        // text.
        val expiredRemainSec = sessionItem.homework?.expiredRemainSec ?: 0L
        // Example: 93_784 seconds gives totalHours 26, so days 1 and hours 2; min is ceil(1563.07
        // % 60) = 4, and the days branch is chosen.
        val totalHours = expiredRemainSec / 60 / 60
        val days = totalHours / 24
        val hours = totalHours % 24
        val min = ceil(expiredRemainSec / 60.0 % 60).toInt()
        // The first positive unit wins, so the days text never shows minutes and the hours text
        // never shows days.
        findViewById<TextView>(R.id.expiredTimeContent).text = when {
            days > 0 -> {
                context.getString(
                        R.string.session_assignment_expired_time_content_with_days,
                        days,
                        hours
                )
            }

            hours > 0 -> {
                context.getString(
                        R.string.session_assignment_expired_time_content_with_hours,
                        hours,
                        min
                )
            }

            min > 0 -> {
                context.getString(R.string.session_assignment_expired_time_content_with_mins, min)
            }

            else -> {
                context.getString(R.string.session_assignment_multiple_session_expired)
            }
        }

        findViewById<ImageView>(R.id.tipView).setOnClickListener {
            val dialogBuilder = BaseGuideDialog.Builder(context)

            val pages: String
            val locations = IntArray(2)
            // The icon's screen position is read at click time, so the highlight rectangle matches
            // where the icon is when tapped.
            findViewById<ImageView>(R.id.tipView).getLocationOnScreen(locations)
            val x = locations[0].toFloat()
            val y = locations[1].toFloat()
            dialogBuilder.withHighlightRect(
                    RectF(
                            x,
                            y,
                            x + findViewById<ImageView>(R.id.tipView).width,
                            y + findViewById<ImageView>(R.id.tipView).height
                    )
            )
            pages = context.getString(R.string.session_assignment_expired_tip)
            val spannedText = SpannableString(pages)
            // The text appearance spans the whole tip string, from 0 to its length.
            spannedText.setSpan(
                    TextAppearanceSpan(context, R.style.Fs_Body2_Regular_Sub),
                    0,
                    spannedText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            dialogBuilder.withText(spannedText)
            val guideDialog = dialogBuilder.build()
            guideDialog.show()

            BehaviorTracker.reportClick(it)
        }
    }
}
