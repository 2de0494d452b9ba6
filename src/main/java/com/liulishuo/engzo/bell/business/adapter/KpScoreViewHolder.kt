/*
 * Binds rows of a knowledge-point score list through a sealed holder hierarchy, where the header
 * binds nothing and each item row shows a name, a grasped badge and a score. The score layout
 * depends on scoreAfter. A negative value means no later score, so the plain score is shown out of
 * 100. Otherwise the row compares scoreAfter with score and either shows the gain beside the
 * earlier score or shows the later score alone.
 */
package com.liulishuo.engzo.bell.business.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.engzo.bell.BellResources

sealed class KpScoreViewHolder(view: View): BaseViewHolder(view) {
    class HeaderViewHolder(itemView: View) : KpScoreViewHolder(itemView)
    class ItemViewHolder(itemView: View) : KpScoreViewHolder(itemView) {
        override fun bindData(position: Int, data: KpScoreItemData) {
            // Data that is not an Item is ignored, so a mismatched view type leaves the row
            // unchanged.
            val listItem = (data as? KpScoreItemData.Item) ?: return
            val kp = listItem.data
            setText(BellResources.Id.kpName, kp.kpName)
            setVisible(BellResources.Id.graspedBadge, kp.grasped)
            bindScore(kp)
            bindScoreDelta(kp)
        }

        private fun bindScore(kp: KpScoreData) {
            setText(
                BellResources.Id.score,
                if (kp.scoreAfter < 0) {
                    val origin = kp.score.toString()
                    SpannableString("$origin/100").apply {
                        setSpan(
                            AbsoluteSizeSpan(40, true),
                            0,
                            origin.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            ForegroundColorSpan(0x66FFFFFF),
                            origin.length,
                            length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                } else {
                    // When the score rose, e.g. 60 to 75, the earlier 60 is shown here and
                    // bindScoreDelta shows 75 with a gain of 15; otherwise, e.g. 80 to 70, only 70
                    // appears.
                    if (kp.scoreAfter - kp.score > 0) {
                        kp.score.toString()
                    } else {
                        kp.scoreAfter.toString()
                    }
                }
            )
            setText(
                BellResources.Id.scoreCaption,
                if (kp.scoreAfter - kp.score > 0) {
                    BellResources.BellStrings.bell_post_quiz_result_score_before
                } else {
                    BellResources.BellStrings.bell_post_quiz_result_score_after
                }
            )
            // Caption and tip visibility follow the same two tests: whether scoreAfter is
            // non-negative, and whether it exceeds score.
            setGone(BellResources.Id.scoreCaption, !(kp.scoreAfter < 0))
            setGone(
                BellResources.Id.tipText,
                kp.scoreAfter >= 0 && kp.scoreAfter - kp.score <= 0
            )
        }

        private fun bindScoreDelta(kp: KpScoreData) {
            setGone(
                BellResources.Id.scoreAfterGroup,
                kp.scoreAfter - kp.score > 0
            )
            // The after texts are written only on a gain; otherwise the group is toggled but its
            // texts keep whatever they held before.
            if (kp.scoreAfter - kp.score > 0) {
                setText(BellResources.Id.scoreAfter, kp.scoreAfter.toString())
                setText(BellResources.Id.scoreProgress, (kp.scoreAfter - kp.score).toString())
            }
        }
    }
    /**
     * Default no-op, which HeaderViewHolder keeps.
     */
    open fun bindData(position: Int, data: KpScoreItemData) {}
}
