/*
 * Builds a post-quiz report list. It has an inflated header view, knowledge-point rows with
 * scores, rich text and two audio buttons, a header and footer card around those rows, a feedback
 * question page, and a grid of knowledge points that did not progress. Callers append content
 * through addKpItems, addQuestions and addNonProgressKp, and convert sends each item to a bind
 * method chosen by its subtype. The lesson type decides whether the comprehensive variant is used,
 * which changes the header texts, the section item type, the rich-text colouring and the
 * expand/collapse toggle. The shared playingAudio value decides which audio view is drawn as
 * active, and changing it rebinds the whole list.
 */
package com.liulishuo.engzo.bell.business.adapter

import com.liulishuo.lingodarwin.center.util.toPxInt
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.collection.LruCache
import androidx.core.graphics.ColorUtils
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.dialog.NonKpTipDialog
import com.liulishuo.engzo.bell.business.model.FeedbackParam
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.highlightAll
import com.liulishuo.engzo.bell.business.util.textColorHtmlToSpan
import com.liulishuo.engzo.bell.business.widget.FeedbackPageView
import com.liulishuo.engzo.bell.business.widget.PlayAudioView
import com.liulishuo.engzo.bell.proto.bell_course.LessonType
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.ui.util.setRightDrawableRes
import com.liulishuo.lingodarwin.ui.util.updateMargin
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class PostQuizReportAdapter(
        private val context: Context,
        private val reviewMode: Boolean,
        private val lessonType: Int,
        private val sectionType: Int
) : BaseMultiItemQuickAdapter<BellItem, BaseViewHolder>(mutableListOf()) {

    /**
     * The audio the report currently shows as playing, matched against each row's audio path and
     * index in bindAudio. Null means no audio view is active.
     */
    private var playingAudio: QuizReportAudio? = null
    /**
     * Stored here and handed to each FeedbackPageView when it is bound, so it reaches the view
     * only on a later bind.
     */
    private var feedbackDoneCallback: ((List<FeedbackParam>) -> Unit)? = null
    private var feedbackSelectedCallback: ((FeedbackParam) -> Unit)? = null

    /**
     * Holds parsed and highlighted rich text keyed by the raw rich-text string, so that scrolling
     * back to a row does not parse it again. It stores up to 16 entries and is used only for
     * non-comprehensive lessons.
     */
    private val richTextCache = LruCache<String, CharSequence>(16)

    /**
     * Each layout id is registered as both the item type and its layout, so every BellItem must
     * report one of these layout ids as its item type.
     */
    init {
        addItemType(R.layout.header_show_kp, R.layout.header_show_kp)
        addItemType(R.layout.item_show_kp, R.layout.item_show_kp)
        addItemType(R.layout.footer_bell_card, R.layout.footer_bell_card)
        addItemType(R.layout.bell_item_feedback_question, R.layout.bell_item_feedback_question)
        addItemType(R.layout.item_bell_post_result_non_progress, R.layout.item_bell_post_result_non_progress)
        // The header is added here, before any data, so it always sits above the report rows.
        initHeader(context)
        addKpSectionItemType()
    }

    override fun convert(helper: BaseViewHolder, item: BellItem?) {
        bindItem(helper, item)
    }

    fun setFeedbackDoneCallback(callback: ((List<FeedbackParam>) -> Unit)?) {
        feedbackDoneCallback = callback
    }

    fun setFeedbackSelectedCallback(callback: ((FeedbackParam) -> Unit)?) {
        feedbackSelectedCallback = callback
    }

    private fun addKpSectionItemType() {
        if (isComprehensiveLesson(lessonType)) {
            // The section layout is registered only for comprehensive lessons, and only that path
            // in addKpItems adds a PostQuizKpSectionItem.
            addItemType(R.layout.item_bell_post_quiz_kp_section, R.layout.item_bell_post_quiz_kp_section)
        }
    }

    private fun initHeader(context: Context) {
        val header = LayoutInflater.from(context)
                .inflate(R.layout.header_post_quiz_report, null)
        if (isComprehensiveLesson(lessonType)) {
            header.findViewById<TextView>(R.id.titleHighlights)?.setText(R.string.bell_quiz_overall_title)
            // One of three congratulation strings is picked when the adapter is built, and it
            // stays the same for the adapter's lifetime.
            val random = arrayOf(
                    R.string.bell_quiz_feedback_1,
                    R.string.bell_quiz_feedback_2,
                    R.string.bell_quiz_feedback_3).random()
            header.findViewById<TextView>(R.id.tvPostQuizCongratulation)?.setText(random)
        }
        addHeaderView(header)
    }

    fun addQuestions(questions: BellItem.FeedbackQuestionsItem) {
        addData(questions)
    }

    /**
     * For comprehensive lessons, the section item is always added, while the header and footer are
     * added only when there are rows to show. Other lessons always get the header and footer, even
     * when the list is empty.
     */
    fun addKpItems(showKps: List<BellItem.ShowKpItem>) {
        if (isComprehensiveLesson(lessonType)) {
            addData(BellItem.PostQuizKpSectionItem())
            if (showKps.isNotEmpty()) {
                addData(BellItem.HeaderShowKpItem())
                addData(showKps)
                addData(BellItem.FooterBellCardItem())
            }
        } else {
            addData(BellItem.HeaderShowKpItem())
            addData(showKps)
            addData(BellItem.FooterBellCardItem())
        }
    }

    fun setPlayingAudio(audio: QuizReportAudio?) {
        // The comparison uses equals, so passing an equal audio does not redraw. Otherwise every
        // row is rebound, so both the previously active and the newly active views update.
        if (playingAudio != audio) {
            playingAudio = audio
            notifyDataSetChanged()
        }
    }

    fun clearPlayingAudio() {
        if (playingAudio != null) {
            playingAudio = null
            notifyDataSetChanged()
        }
    }

    fun addNonProgressKp(nonProgressKp: BellItem.NonProgressKpItem) {
        // An empty name list adds nothing, so no empty grid is shown.
        if (nonProgressKp.kpNames.isNotEmpty()) {
            addData(nonProgressKp)
        }
    }

    private fun bindItem(helper: BaseViewHolder, item: BellItem?) {
        when (item) {
            is BellItem.FeedbackQuestionsItem -> bindFeedbackQuestions(helper, item)
            is BellItem.ShowKpItem -> {
                helper.setText(R.id.kpName, item.kpName)
                // A progressed row shows before and after scores from an HTML format string in
                // half-transparent white, for example 60 then 80. A row that did not progress
                // shows only the after score at full alpha.
                val scoreText = if (item.progressed()) {
                    HtmlUtils.fromHtml(mContext.getString(R.string.bell_post_quiz_result_kp_score_before_after,
                            item.scoreBefore, item.scoreAfter))
                } else {
                    item.scoreAfter.toString()
                }
                helper.setText(R.id.score, scoreText)
                helper.setTextColor(R.id.score,
                        ColorUtils.setAlphaComponent(Color.WHITE, if (item.progressed()) 128 else 255))
                helper.setText(R.id.richTextCaption,
                        if (reviewMode)
                            R.string.bell_post_quiz_result_related_performance_review
                        else
                            R.string.bell_post_quiz_result_related_performance
                )
                if (isComprehensiveLesson(lessonType)) {
                    helper.setText(R.id.richText, item.richText.textColorHtmlToSpan(context, R.color.bell_cc_cyan_1))
                } else {
                    // The parsed result is computed only on a cache miss, then stored under the
                    // same raw string.
                    val richText = richTextCache[item.richText] ?: RichTextParser.parse(item.richText).highlightAll().also {
                        richTextCache.put(item.richText, it)
                    }
                    helper.setText(R.id.richText, richText)
                }

                // The divider is hidden on every knowledge-point row except the last one in the
                // data. last cannot come up empty here, because the row being bound is itself a
                // ShowKpItem.
                helper.setGone(R.id.divider, data.last { it is BellItem.ShowKpItem } != item)

                val audioLabel1: Int
                val audioPath1: String?

                val audioLabel2: Int
                val audioPath2: String?

                if (item.progressed() && !reviewMode && !(isComprehensiveLesson(lessonType) || isExtendedLessonType(sectionType))) {
                    audioLabel1 = R.string.bell_post_quiz_result_your_pron_before
                    audioPath1 = item.userAudioUrlBefore

                    audioLabel2 = R.string.bell_post_quiz_result_your_pron_after
                    audioPath2 = item.userAudioUrlAfter
                } else {
                    audioLabel1 = R.string.bell_post_quiz_result_your_pron
                    audioPath1 = item.userAudioUrlAfter

                    audioLabel2 = R.string.bell_post_quiz_result_sample_pron
                    audioPath2 = item.sampleAudioUrl
                }

                helper.setText(R.id.firstAudioLabel, audioLabel1)
                // Both audio views are bound with the row's index, so the same path on two rows is
                // still told apart when marking the active one.
                bindAudio(helper, R.id.firstAudioView, audioPath1, item.index)

                helper.setText(R.id.secondAudioLabel, audioLabel2)
                bindAudio(helper, R.id.secondAudioView, audioPath2, item.index)

                if (isComprehensiveLesson(lessonType)) {
                    bindKpToggle(helper, item)
                }
            }
            is BellItem.NonProgressKpItem -> {
                bindNonProgressKps(helper, item)
            }
            is BellItem.HeaderShowKpItem -> {
                bindSectionTitle(helper)
            }
            else -> Unit
        }
    }

    private fun bindSectionTitle(holder: BaseViewHolder) {
        val titleRes = if (isComprehensiveLesson(lessonType)) {
            R.string.bell_quiz_comp_section
        } else {
            R.string.bell_post_quiz_result_show_kps_title
        }
        holder.setText(R.id.titleHighlights, titleRes)
    }

    private fun bindNonProgressKps(holder: BaseViewHolder, item: BellItem.NonProgressKpItem) {
        val p13 = 13.toPxInt()
        val container = holder.itemView.findViewById<FlexboxLayout>(R.id.gridContainer)
        // A container that already has children is left as it is, so rebinding the same view does
        // not add the names twice.
        if (container.childCount > 0) return
        container.removeAllViews()

        // Children are sized from the container width, so they are added once it has been laid out
        container.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                for (kpName in item.kpNames) {
                    val itemView = LayoutInflater.from(holder.itemView.context)
                            .inflate(R.layout.item_bell_post_result_nonprogress_kp, null, false) as TextView
                    itemView.text = kpName
                    // Each name gets half the measured container width, which makes a two-column
                    // grid. The container width is known only once layout has run, which is why
                    // this happens in onPreDraw.
                    val params = FlexboxLayout.LayoutParams(container.width / 2, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.setMargins(0, p13, 0, 0)
                    container.addView(itemView, params)
                }

                holder.itemView.findViewById<LottieAnimationView>(R.id.animationGoon).run {
                    repeatCount = ValueAnimator.INFINITE
                    playAnimation()
                }

                // The listener removes itself after its first pass, so the names are added only
                // once. Returning true lets that frame draw.
                container.viewTreeObserver.removeOnPreDrawListener(this)

                return true
            }
        })

        holder.itemView.findViewById<View>(R.id.ivTipHelp).setOnClickListener {
            NonKpTipDialog.show(context)

            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * The stub is inflated the first time a view is bound. The label's original right margin and
     * the animation's original visibility are saved in their tags at that point, so a row that is
     * not grasped can restore them after a grasped row changed them on the same recycled view.
     */
    private fun bindKpToggle(holder: BaseViewHolder, item: BellItem.ShowKpItem) {
        // Inflating removes the stub from the hierarchy, so on later binds of the same view this
        // lookup returns null and the already inflated views are bound again.
        val layoutStub = holder.itemView.findViewById<ViewStub>(R.id.stubPostResultToggle)

        layoutStub?.inflate()

        val view = holder.itemView

        val labelText: Int
        val backgroundRes: Int

        val tvKpLabel = view.findViewById<TextView>(R.id.tvKpLabel)
        val progressAnimation = view.findViewById<LottieAnimationView>(R.id.progressAnimation)
        if (layoutStub != null) {
            tvKpLabel.tag = (tvKpLabel.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
            progressAnimation.tag = progressAnimation.visibility
        }

        // grasped is nullable, and null is handled the same as false.
        if (item.grasped == true) {
            labelText = R.string.bell_quiz_kp_label_1
            backgroundRes = R.drawable.bell_bg_result_kp_label

            val m20 = 20.toPxInt()
            // A grasped row widens the label's right margin and loops the progress animation.
            tvKpLabel.updateMargin(right = m20)

            view.findViewById<LottieAnimationView>(R.id.progressAnimation).apply {
                setVisibility(View.VISIBLE)
                repeatCount = ValueAnimator.INFINITE
                playAnimation()
            }
        } else {
            labelText = R.string.bell_quiz_kp_label_2
            backgroundRes = R.drawable.bell_bg_result_kp_label_normal

            (tvKpLabel.tag as? Int)?.let { tvKpLabel.updateMargin(right = it) }
            // Cancelling the animation matters because a recycled view may still be looping the
            // animation started for a grasped row.
            progressAnimation.cancelAnimation()
            (progressAnimation.tag as? Int)?.let { progressAnimation.visibility = it }
        }

        tvKpLabel.apply {
            setText(labelText)
            setBackgroundResource(backgroundRes)
        }

        val llSection1 = holder.getView<View>(R.id.llSection1)
        val llSection2 = holder.getView<View>(R.id.llSection2)
        val llSection3 = holder.getView<View>(R.id.llSection3)

        val tvExpendKp = view.findViewById<TextView>(R.id.tvExpendKp)

        // Every bind resets the expanded state by position: the row with index 0 starts expanded
        // and all others start collapsed. A toggle made by the user is therefore lost when the
        // view is rebound.
        if (item.index != 0) {
            tvExpendKp.setText(R.string.bell_post_result_lesson_expand)
            tvExpendKp.setRightDrawableRes(R.drawable.ic_bell_toggle_on)

            llSection1.visibility = View.GONE
            llSection2.visibility = View.GONE
            llSection3.visibility = View.GONE
        } else {
            tvExpendKp.setText(R.string.bell_post_result_lesson_toggle)
            tvExpendKp.setRightDrawableRes(R.drawable.ic_bell_toggle_down)

            llSection1.visibility = View.VISIBLE
            llSection2.visibility = View.VISIBLE
            llSection3.visibility = View.VISIBLE
        }

        tvExpendKp.setOnClickListener {
            // The current state is read from the first section's visibility, so all three sections
            // and the label must change together to stay in step.
            val expand = llSection1.visibility == View.GONE
            val visibility = if (expand) View.VISIBLE else View.GONE
            val icon = if (expand) R.drawable.ic_bell_toggle_down else R.drawable.ic_bell_toggle_on
            val text = if (expand) R.string.bell_post_result_lesson_toggle else R.string.bell_post_result_lesson_expand

            llSection1.visibility = visibility
            llSection2.visibility = visibility
            llSection3.visibility = visibility
            tvExpendKp.setRightDrawableRes(icon)
            tvExpendKp.setText(text)

            BehaviorTracker.reportClick(it)
        }
    }

    private fun bindFeedbackQuestions(holder: BaseViewHolder, item: BellItem.FeedbackQuestionsItem) {
        (holder.itemView as? FeedbackPageView)?.apply {
            bindData(item.extraId, item.questions, item.currentQuestionIndex)
            // The shown question index is written back into the item, so a rebind reopens the same
            // question.
            onFeedbackQuestionChangeListener = { index ->
                item.currentQuestionIndex = index
            }
            onFeedbackDoneCallback = feedbackDoneCallback
            onFeedbackSelectedCallback = feedbackSelectedCallback
        }
    }

    private fun bindAudio(helper: BaseViewHolder, @IdRes id: Int, audioPath: String?, index: Int) {
        // The audio path is stored as the view's tag, and the view is registered for the adapter's
        // child-click listener, which can read the path back from the tag.
        helper.setTag(id, audioPath)
        helper.addOnClickListener(id)

        val audioView = helper.getView<PlayAudioView>(id)
        // The view is active only when both the path and the row index match playingAudio. For
        // example, with the path A at index 2 playing, path A on the row with index 3 stays
        // inactive.
        val state = if (playingAudio?.audioPath == audioPath && playingAudio?.index == index) {
            PlayAudioView.State.ACTIVE
        } else {
            PlayAudioView.State.INACTIVE
        }
        audioView.state = state
    }

    private fun isComprehensiveLesson(lessonType: Int): Boolean =
            lessonType == LessonType.Enum.COMPREHENSIVE.value

    /**
     * Used only to choose which audio pair a knowledge-point row shows.
     */
    private fun isExtendedLessonType(sectionType: Int): Boolean {
        return sectionType == 6
    }
}
