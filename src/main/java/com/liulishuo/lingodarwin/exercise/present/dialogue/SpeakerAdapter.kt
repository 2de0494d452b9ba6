/*
 * Binds dialogue speaker rows for a RecyclerView, using a separate left or right layout per role.
 * Each bind sets the avatar and text, wires word lookup and the reveal button, and restores the
 * expanded state stored on the item. It also sizes the duration bubble from the audio length
 * through a horizontal weight, with the neighbouring Space taking the remaining weight. Clicks on
 * the bubble are reported by adapter position through onSpeakerClick, which the owner sets after
 * construction.
 */
package com.liulishuo.lingodarwin.exercise.present.dialogue

import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadCircleImgWithTransition
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.TextClickBinder
import com.liulishuo.lingodarwin.exercise.ExerciseCallbacks
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker

import kotlin.math.roundToInt

internal class SpeakerAdapter(
    speakers: List<PresentDialogueData.Speaker>,
    val showScreenWordCaptureGuide: (TextView) -> Unit,
    val sessionId: String?,
    val onPause: () -> Unit,
    val onResume: () -> Unit
) : BaseMultiItemQuickAdapter<PresentDialogueData.Speaker, BaseViewHolder>(speakers) {

    /**
     * Registers one layout under each of the ordinals of Role.LEFT and Role.RIGHT; the base
     * adapter picks the layout by each item's type.
     */
    init {
        addItemType(PresentDialogueData.Role.LEFT.ordinal, R.layout.present_dialogue_speaker_left_layout)
        addItemType(PresentDialogueData.Role.RIGHT.ordinal, R.layout.present_dialogue_speaker_right_layout)
    }

    override fun convert(helper: BaseViewHolder, item: PresentDialogueData.Speaker?) {
        bindSpeaker(helper, item)
    }

    /**
     * Stays null until set, so bubble clicks before then only get tracked.
     */
    var onSpeakerClick: ((Int) -> Unit)? = null

    /**
    时长条的最小权重：50dp 占（屏幕宽度 - 206dp）的比例
     */
    private val durationViewMinWeight by lazy {
        // Example: a 1080px screen at density 3 gives 1080 - 618 = 462px, and 150 / 462 is about
        // 0.325 as the smallest weight.
        val maxWidth = DensityUtil.getScreenWidth() - DensityUtil.dip2px(mContext, 206f)
        DensityUtil.dip2px(mContext, 50f).toFloat() / maxWidth
    }

    /**
     * Treats duration as milliseconds, with a floor of 1 second: 800 gives 1, 1499 gives 1, 1500
     * rounds to 2.
     */
    private fun durationInSeconds(duration: Int): Int {
        return if (duration < 1_000) 1 else (duration / 1_000f).roundToInt()
    }

    /**
     * Rows are recycled, so every visibility, background and weight is set on each bind rather
     * than only changed.
     */
    protected fun bindSpeaker(helper: BaseViewHolder, item: PresentDialogueData.Speaker?) {
        helper
                .getView<ImageView>(R.id.avatar_iv)
                ?.let {
                    // A null item or a missing avatar URL loads with an empty string.
                    it.loadCircleImgWithTransition(item?.avatarUrl ?: "")
                }

        val speakTv = helper.getView<TextView>(R.id.speaker_tv)?.apply {
            text = item?.text
            // The lookup callback's flag pauses the exercise when true and resumes it when false.
            TextClickBinder.setupWordClick(this) { textView, word, gravity, direction ->
                ExerciseCallbacks.instance.viewBinder?.invoke(
                        mContext,
                        textView,
                        word,
                        gravity,
                        direction,
                        null,
                        sessionId
                ) {
                    if (it) {
                        onPause()
                    } else {
                        onResume()
                    }
                }
            }
        }

        // Marks the item expanded as well as showing the text, so a later rebind of this row keeps
        // the text visible.
        helper.getView<View>(R.id.more)
                ?.setOnClickListener {
                    it.visibility = View.INVISIBLE
                    speakTv?.visibility = View.VISIBLE
                    item?.isExpanded = true
                    speakTv?.let(showScreenWordCaptureGuide)
                    BehaviorTracker.trackClick(it)
                }

        // Restores the stored state on each bind: expanded rows hide the button and show the text,
        // and all other rows hide the text with GONE.
        if (item != null && item.isExpanded) {
            helper.getView<View>(R.id.more)?.visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.speaker_tv)?.visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.more)?.visibility = View.VISIBLE
            helper.getView<TextView>(R.id.speaker_tv)?.visibility = View.GONE
        }

        // A null item is sized as a 1-second clip.
        val rawDuration = if (item == null) 1_000 else item.audioDuration

        val seconds = durationInSeconds(rawDuration)

        // Maps 1..10 seconds linearly onto durationViewMinWeight..1. Example with a minimum of
        // 0.325: 5 seconds gives 4/9 × 0.675 + 0.325 = 0.625.
        val durationWeight = when {
            seconds <= 1 -> durationViewMinWeight
            seconds >= 10 -> 1f
            else -> {
                /**
                区间映射 [1, 10] -> [durationViewMinWeight, 1]，公式为
                (t - tMin) / (tMax - tMin) * (vMax - vMin) + vMin
                 */
                ((seconds - 1) / 9f) * (1 - durationViewMinWeight) + durationViewMinWeight
            }
        }

        helper.getView<TextView>(R.id.duration)?.let {
            it.setOnClickListener {
                // Reports the holder's current adapter position at click time, not the position at
                // bind time.
                onSpeakerClick?.invoke(helper.adapterPosition)
                BehaviorTracker.trackClick(it)
            }
            it.text = mContext.getString(R.string.present_dialogue_seconds, seconds)
            // A playing item gets the playing background for either role. Otherwise LEFT gets the
            // left background, and RIGHT or a null item gets the right one.
            it.setBackgroundResource(when {
                item != null && item.isPlaying && item.role == PresentDialogueData.Role.LEFT -> {
                    R.drawable.present_dialogue_playing_bg
                }
                item != null && item.isPlaying && item.role == PresentDialogueData.Role.RIGHT -> {
                    R.drawable.present_dialogue_playing_bg
                }
                item?.role == PresentDialogueData.Role.LEFT -> {
                    R.drawable.present_dialogue_left_bg
                }
                else -> {
                    R.drawable.present_dialogue_right_bg
                }
            })
            it.setTextColor(ContextCompat.getColor(mContext, if (item != null && item.isPlaying) {
                R.color.white
            } else {
                R.color.dft
            }))
            it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                horizontalWeight = durationWeight
            }
        }
        helper.getView<Space>(R.id.space)?.let {
            it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // The spacer takes the rest of the weight (0.625 leaves 0.375), but a full-width
                // bubble gets a tiny positive weight instead of exactly 0.
                horizontalWeight = if (durationWeight == 1f) 0.00001f else (1 - durationWeight)
            }
        }
    }
}
