/*
 * Binds one lesson row of a study plan list. It picks the cover, title and subtitle by the
 * lesson's dimension, then shows at most one label, up to two knowledge-point texts, and the
 * action buttons and learned mark from the item's flags. A single click listener, subscribed once
 * through the fragment, reads the current item from the root view's tag. It reports the click,
 * then either enters the lesson or first asks for confirmation when a different lesson is cached.
 * After each bind, a posted pass reads measured positions and anchors the continue button either
 * below the category texts or to the cover's bottom.
 */
package com.liulishuo.engzo.bell.business.holder

import android.graphics.drawable.Animatable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.BellActivity
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter
import com.liulishuo.engzo.bell.business.common.safeOnClick
import com.liulishuo.engzo.bell.business.fragment.studyPlan.StudyPlanFragment
import com.liulishuo.engzo.bell.business.logging.BellStudyPlanTag
import com.liulishuo.engzo.bell.business.viewmodel.LessonCache
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.engzo.bell.proto.bell_kps.BellKnowledgePoint
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.lingodarwin.ui.util.setLeftDrawableRes

/**
 * Keeps one inflated row for its whole life and rebinds it to new items; the fragment supplies the
 * launch context, the result target and the subscription that holds the click handler.
 */
class BellStudyPlanLessonsLessonItemHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    private val fragment: StudyPlanFragment
) : BellStudyPlanAdapter.ItemHolder, LifecycleObserver {

    /**
     * Inflated with attachToRoot false, so parent only supplies layout params and the view is not
     * added to it here.
     */
    private val contentView = inflater.inflate(
        R.layout.holder_bell_study_plan_lesson_item,
        parent,
        false
    )
    /**
     * The tag is cast without a check, so bind must have set it before any click; the click is
     * reported before the dialog, so a confirmation that is then declined still counts as a click.
     */
    private val clickListener = View.OnClickListener { v ->
        val item = v.tag as BellStudyPlanAdapter.BellLessonItemData
        reportClick(item)
        if (isConfirmNeeded(item)) {
            DialogBuilder.create(v.context)
                .setButtonClickListener { isRight, _ ->
                    if (isRight) {
                        enterLesson(item.lessonInfo, fragment, item.algorithmEnv)
                    }
                    false
                }
                .setTitleText(R.string.bell_change_study_lesson_title)
                .setNegativeText(R.string.bell_think_again)
                .setPositiveText(R.string.bell_ensure_start)
                .setContentText(R.string.bell_clear_previous_progress)
                .show()
        } else {
            enterLesson(item.lessonInfo, fragment, item.algorithmEnv)
        }
    }

    /**
     * Confirmation is needed only when the cache holds a non-empty lesson id that differs from the
     * clicked one and the cached source, parsed as an int, is not 6. Example: cached "a" with
     * source "3", clicking "b", gives true; source "6" gives false; a non-numeric source parses to
     * null, which is not 6, so it asks.
     */
    private fun isConfirmNeeded(item: BellStudyPlanAdapter.BellLessonItemData): Boolean {
        val lastLessonId = LessonCache.getLessonId()
        val lastLessonSource = LessonCache.getLessonSource()?.toIntOrNull()
        return !lastLessonId.isNullOrEmpty() && lastLessonId != item.lessonInfo.lesson_id && lastLessonSource != 6
    }

    private fun reportClick(item: BellStudyPlanAdapter.BellLessonItemData) {
        // isLearning is checked first, so an item both learning and learned reports "1"; "2" means
        // learned only, "0" neither.
        val clickType = if (item.isLearning) "1" else if (item.hasLearned) "2" else "0"
        item.ums.doUmsAction(
            "click_lesson", "click_type" to clickType, "lesson_id" to item.lessonInfo.lesson_id
        )
    }

    /**
     * A null algorithmEnv becomes an empty string; the starter routes through the fragment so the
     * result comes back to it under request code 229.
     */
    private fun enterLesson(lessonInfo: LessonInfo, fragment: StudyPlanFragment, algorithmEnv: String?) {
        BellActivity.launch(
            fragment.context,
            lessonInfo,
            "",
            algorithmEnv = algorithmEnv.orEmpty(),
            starter = {
                fragment.startActivityForResult(it, 229)
            })
    }

    /**
     * Set on the first bind so the click subscription is added once per holder, even though bind
     * runs for every item recycled into it.
     */
    private var clickSubscribed = false

    /**
     * Data of another type is logged and ignored, leaving the previous item's views and tag in
     * place.
     */
    override fun bind(viewData: BellStudyPlanAdapter.ItemData) {
        val lessonData = viewData as? BellStudyPlanAdapter.BellLessonItemData
        if (lessonData == null) {
            BellStudyPlanTag.w("got wrong data $viewData when binding in LessonItem")
            return
        }
        // bind bg image
        val (coverBg, title, subTitle) = when(lessonData.lessonInfo.dimension) {
            BellKnowledgePoint.Dimension.PHONETICS -> Triple(R.drawable.bg_cover_phoneme, R.string.bell_lesson_name_phoneme, R.string.bell_lesson_sub_name_phoneme)
            BellKnowledgePoint.Dimension.SYLLABLE_STRESS -> Triple(R.drawable.bg_cover_syllables_and_stress, R.string.bell_lesson_name_syllables_and_stress, R.string.bell_lesson_sub_name_syllables_and_stress)
            BellKnowledgePoint.Dimension.LINKING -> Triple(R.drawable.bg_cover_linking, R.string.bell_lesson_name_linking, R.string.bell_lesson_sub_name_linking)
            BellKnowledgePoint.Dimension.RHYTHM -> Triple(R.drawable.bg_cover_rhythm, R.string.bell_lesson_name_rhythm, R.string.bell_lesson_sub_name_rhythm)
            BellKnowledgePoint.Dimension.INTONATION -> Triple(R.drawable.bg_cover_intonation, R.string.bell_lesson_name_intonation, R.string.bell_lesson_sub_name_intonation)
            else -> Triple(R.drawable.empty_drawable, R.string.empty_str, R.string.empty_str)
        }

        // Any dimension outside the five listed maps to an empty drawable and empty strings, which
        // blanks the cover and titles instead of keeping old values.
        contentView.findViewById<ImageView>(R.id.lessonCoverIv).setImageResource(coverBg)
        contentView.findViewById<TextView>(R.id.lessonTitle).setText(title)
        contentView.findViewById<TextView>(R.id.lessonSubTitle).setText(subTitle)
        // bind lesson name etc.
        contentView.findViewById<TextView>(R.id.lessonName).text = lessonData.lessonInfo.name
        contentView.findViewById<TextView>(R.id.reviewLabel).let {
            bindLabels(it, lessonData.lessonInfo)
        }
        // This visibility is set again by bindLearnedMark at the end of bind, which has the final
        // say.
        contentView.findViewById<ImageView>(R.id.learnedMark).run {
            visibility = if (lessonData.hasLearned) View.VISIBLE else View.INVISIBLE
        }
        // bind category
        bindKps(contentView, lessonData.lessonInfo.relevant_kps_cn ?: emptyList())
        // bind action
        contentView.findViewById<TextView>(R.id.continueLearn).apply {
            // Across the three action views, exactly one is visible for each flag pair: continue
            // while learning, learn when neither flag is set, restart when learned but not
            // learning.
            visibility = if (lessonData.isLearning) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        contentView.findViewById<ImageView>(R.id.learnLesson).apply {
            visibility = if (lessonData.isLearning || lessonData.hasLearned) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
        contentView.findViewById<TextView>(R.id.restartLesson).apply {
            visibility = if (lessonData.isLearning || !lessonData.hasLearned) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }

        // Refreshed on every bind so the single shared listener always acts on the newest item.
        contentView.tag = lessonData
        // One click subscription per holder; the listener reads the latest bound data from the tag.
        if (!clickSubscribed) {
            fragment.addSubscription(
                contentView.safeOnClick(clickListener)
            )
            clickSubscribed = true
        }
        // Scheduled after the category visibilities are set, because the posted pass reads
        // lessonCategoryTwo's visibility.
        scheduleButtonPosition(contentView)
        // A new animated drawable is created on each bind, so the animation starts from its first
        // frame rather than a prior run's state.
        contentView.findViewById<ImageView>(R.id.learnedMarkAnimation).setImageDrawable(
            AnimatedVectorDrawableCompat.create(contentView.context, R.drawable.bell_lesson_complete)
        )
        val learnedMark = contentView.findViewById<ImageView>(R.id.learnedMark)
        val learnedMarkAnimation = contentView.findViewById<ImageView>(R.id.learnedMarkAnimation)
        bindLearnedMark(learnedMark, learnedMarkAnimation, lessonData)
    }

    override val view: View
        get() = contentView

    /**
     * The four configs are checked in order: up, intensive, strengthen, must-learn. The first
     * enabled one is shown and the method returns, so at most one label appears; with none enabled
     * the label stays invisible. Nullable flags count only when exactly true, so a lesson that is
     * both review and must-learn shows the strengthen label.
     */
    private fun bindLabels(label: TextView, info: LessonInfo) {
        val upConfig = LabelConfig(
            info.type == LessonType.Enum.COMPREHENSIVE, R.string.bell_label_up,
            R.color.ol_font_static_green, R.color.ol_fill_static_laix_green_light
        )
        val intensiveConfig = LabelConfig(
            info.review_lesson_be_generated == true, R.string.bell_label_intensive,
            R.color.ol_fill_static_orange, R.color.ol_fill_static_orange_light
        )
        val strengthenConfig = LabelConfig(
            info.is_review == true, R.string.bell_strengthen,
            R.color.ol_fill_static_blue, R.color.ol_fill_static_blue_light
        )
        val mustLearnConfig = LabelConfig(
            info.must_learn == true, R.string.bell_label_must_learn,
            R.color.ol_fill_static_purple, R.color.ol_fill_static_purple_alpha_10_percent
        )
        val context = label.context
        label.visibility = View.INVISIBLE
        arrayOf(upConfig, intensiveConfig, strengthenConfig, mustLearnConfig).forEach {
            if (!it.enable) return@forEach
            // hit
            label.visibility = View.VISIBLE
            label.setText(it.text)
            // Colours are applied only for positive resource ids, and the fill only when the
            // background is a GradientDrawable.
            if (it.textColor > 0) {
                label.setTextColor(ContextCompat.getColor(context, it.textColor))
            }
            if (it.bgColor > 0) {
                (label.background as? GradientDrawable)?.setColor(
                    ContextCompat.getColor(context, it.bgColor)
                )
            }
            return
        }
    }

    /**
     * Fewer than three points fill two slots in order, hiding a slot whose text is missing or
     * empty, so an empty list hides both. Three or more use only the first slot, with a summary
     * text and a multiple icon.
     */
    private fun bindKps(view: View, kps: List<String>) {
        fun bindText(label: TextView, text: String?) {
            if (text.isNullOrEmpty()) {
                label.visibility = View.INVISIBLE
            } else {
                label.visibility = View.VISIBLE
                label.text = text
            }
        }
        if (kps.size < 3) {
            val first = kps.getOrNull(0)
            val second = kps.getOrNull(1)
            view.findViewById<TextView>(R.id.lessonCategoryOne).let {
                bindText(it, first)
            }
            view.findViewById<TextView>(R.id.lessonCategoryTwo).let {
                bindText(it, second)
            }
        } else {
            view.findViewById<TextView>(R.id.lessonCategoryOne).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.lessonCategoryTwo).visibility = View.INVISIBLE
            val size = kps.size
            var shortestItem = kps.getOrElse(0) { "" }
            kps.forEach {
                // With <=, the last of equally short items wins: ["ab","cd","efg"] yields "cd"
                // with size 3.
                if (it.length <= shortestItem.length) {
                    shortestItem = it
                }
            }
            val shortText = view.context.getString(R.string.bell_lesson_name_format, shortestItem, size)
            view.findViewById<TextView>(R.id.lessonCategoryOne).let {
                it.text = shortText
            }
            view.findViewById<TextView>(R.id.lessonCategoryOne).setLeftDrawableRes(
                R.drawable.ic_bell_gray_multiple
            )
        }
    }

    /**
     * Posted so that it runs after layout, when the bottoms and heights read below have been
     * measured.
     */
    private fun scheduleButtonPosition(contentView: View) {
        contentView.findViewById<TextView>(R.id.continueLearn).post {
            // A context that is not an AppCompatActivity counts as finishing, so the repositioning
            // is skipped.
            val activityFinishing = (contentView.context as? AppCompatActivity)?.isFinishing ?: true
            if (activityFinishing) {
                BellStudyPlanTag.e("updateButtonPosition activityFinishing: $activityFinishing")
                return@post
            }
            contentView.findViewById<TextView>(R.id.continueLearn) ?: return@post
            if (!activityFinishing) {
                val activateButton = contentView.findViewById<TextView>(R.id.continueLearn)
                val container = activateButton.parent as? ConstraintLayout ?: return@post
                ConstraintSet().apply {
                    clone(container)
                    // Detaches the button from its vertical chain before a single new vertical
                    // anchor is connected.
                    removeFromVerticalChain(activateButton.id)
                    // top the button would have if it were aligned to the cover's bottom
                    val asHeight = contentView.findViewById<ConstraintLayout>(R.id.lessonCover).bottom - activateButton.height
                    // Above the categories when the cover-aligned top would sit above the first
                    // category's bottom, or above a visible second category's bottom. Example:
                    // cover bottom 200 and button height 40 give a top of 160; a first category
                    // bottom of 170 puts the button 6dp below lessonCategoryTwo, otherwise its
                    // bottom pins to the cover's bottom.
                    val inSafeZone = (asHeight < contentView.findViewById<TextView>(R.id.lessonCategoryOne).bottom)
                            || (asHeight < contentView.findViewById<TextView>(R.id.lessonCategoryTwo).bottom && contentView.findViewById<TextView>(R.id.lessonCategoryTwo).visibility == View.VISIBLE)
                    if (inSafeZone) {
                        connect(activateButton.id, ConstraintSet.TOP, contentView.findViewById<TextView>(R.id.lessonCategoryTwo).id, ConstraintSet.BOTTOM)
                        setMargin(activateButton.id, ConstraintSet.TOP, 6.dp)
                    } else {
                        connect(activateButton.id, ConstraintSet.BOTTOM, contentView.findViewById<ConstraintLayout>(R.id.lessonCover).id, ConstraintSet.BOTTOM)
                    }
                }.applyTo(container)
            }
        }
    }

    /**
     * A learned item with showAnimation shows only the animated view and starts it after 200 ms. A
     * learned item without it shows only the static mark, and an unlearned item hides both.
     */
    private fun bindLearnedMark(learnedMark: ImageView, learnedMarkAnimation: ImageView, lessonViewData: BellStudyPlanAdapter.BellLessonItemData) {
        if (lessonViewData.hasLearned) {
            if (lessonViewData.showAnimation) {
                learnedMarkAnimation.visibility = View.VISIBLE
                learnedMark.visibility = View.INVISIBLE
                learnedMarkAnimation.postDelayed({
                    val drawable = learnedMarkAnimation.drawable
                    // Started only if the drawable is Animatable, so a missing or static drawable
                    // is left as it is.
                    if (drawable is Animatable) {
                        drawable.start()
                    }

                }, 200)
            } else {
                learnedMark.visibility = View.VISIBLE
                learnedMarkAnimation.visibility = View.INVISIBLE
            }
        } else {
            learnedMark.visibility = View.INVISIBLE
            learnedMarkAnimation.visibility = View.INVISIBLE
        }
    }

    /**
     * One candidate label: whether it applies, its string, and its text and fill colour resources.
     */
    data class LabelConfig(
        val enable: Boolean,
        @StringRes val text: Int,
        @ColorRes val textColor: Int,
        @ColorRes val bgColor: Int
    )
}
