/*
 * Turns a milestone report model into a flat, expandable list for a RecyclerView and binds each
 * row. setReportModel emits a good title, a bad title and a full divider for each section that is
 * present (vocabulary, knowledge points, speaking). Vocabulary and knowledge titles build their
 * detail rows as sub items when they are constructed. convertEntity binds each row by its entity
 * class and shows a one-line summary while a title is collapsed. Tapping the expand button on a
 * bad title runs expandVocabularyItems or expandKnowledgeItems, which open that section's bad
 * title and then its good one, so both halves unfold together.
 */
package com.liulishuo.lingodarwin.session.activity

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.model.KnowledgePoint
import com.liulishuo.lingodarwin.session.model.MilestoneReportModel
import com.liulishuo.lingodarwin.session.model.Vocabulary
import com.liulishuo.lingodarwin.session.util.joinBriefsToString
import com.liulishuo.lingodarwin.session.widget.ReportWordView
import com.liulishuo.lingodarwin.session.widget.SessionReportSummaryItemContainer
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.setLeftDrawableRes
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlin.math.ceil

/**
 * Built with no initial data, so rows appear only after setReportModel is called.
 */
class MilestoneReportAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    init {
        // Each view type id is bound to a layout. The good and bad title layouts are shared by the
        // vocabulary, knowledge and speaking sections, so every branch of convertEntity must find
        // the same view ids (goodTitle, goodContent, badContent, expandBtn) in them.
        addItemType(
            VOCABULARY_TITLE_GOOD,
            SessionResources.LayoutRes2.view_milestone_report_title_good
        )
        addItemType(
            VOCABULARY_TITLE_BAD,
            SessionResources.LayoutRes2.view_milestone_report_title_bad
        )
        addItemType(
            VOCABULARY_WORD,
            SessionResources.LayoutRes2.view_milestone_report_expand_word
        )
        addItemType(
            KNOWLEDGE_TITLE_GOOD,
            SessionResources.LayoutRes2.view_milestone_report_title_good
        )
        addItemType(
            KNOWLEDGE_TITLE_BAD,
            SessionResources.LayoutRes2.view_milestone_report_title_bad
        )
        addItemType(
            KNOWLEDGE_LABEL,
            SessionResources.LayoutRes2.view_milestone_report_expand_knowledge_label
        )
        addItemType(
            KNOWLEDGE_EXAMPLE,
            SessionResources.LayoutRes2.view_milestone_report_expand_knowledge_example
        )
        addItemType(
            SPEAKING_TITLE_GOOD,
            SessionResources.LayoutRes2.view_milestone_report_title_good
        )
        addItemType(
            SPEAKING_TITLE_BAD,
            SessionResources.LayoutRes2.view_milestone_report_title_bad
        )
        addItemType(
            FULL_DIVIDER,
            SessionResources.LayoutRes2.view_milestone_report_full_divider
        )
        addItemType(
            SHOT_DIVIDER,
            SessionResources.LayoutRes2.view_milestone_report_shot_divider
        )
    }

    /**
     * Delegates to convertEntity, which holds all of the per-type binding.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        convertEntity(helper, item)
    }

    /**
     * Rebuilds the whole list and replaces any existing data, so expanded state from an earlier
     * model is lost. A null section is skipped entirely. A present section always yields three
     * rows, even when its lists are null, because orEmpty turns them into empty lists.
     */
    fun setReportModel(model: MilestoneReportModel) {
        val data = mutableListOf<MultiItemEntity>()

        model.vocabulary?.let {
            data.add(VocabularyTitleGoodEntity(it.good.orEmpty()))
            // The button is hidden only when both lists are empty. If bad is empty but good is
            // not, the button still shows so the good words can be expanded.
            data.add(
                VocabularyTitleBadEntity(
                    it.bad.orEmpty(),
                    hideExpandBtn = it.bad.isNullOrEmpty() && it.good.isNullOrEmpty()
                )
            )
            data.add(FullDividerEntity())
        }

        model.knowledgePoint?.let {
            data.add(KnowledgeTitleGoodEntity(it.good.orEmpty()))
            data.add(
                KnowledgeTitleBadEntity(
                    it.bad.orEmpty(),
                    hideExpandBtn = it.bad.isNullOrEmpty() && it.good.isNullOrEmpty()
                )
            )
            data.add(FullDividerEntity())
        }

        // Speaking titles are not expandable and keep the nullable lists as given; convertEntity
        // treats null and empty the same.
        model.speaking?.let {
            data.add(SpeakingGoodEntity(it.good))
            data.add(SpeakingBadEntity(it.bad))
            data.add(FullDividerEntity())
        }

        setNewData(data)
    }

    /**
     * Runs on every bind, including binds into recycled views, so each branch sets visibility and
     * text for all cases instead of relying on layout defaults. An entity with no branch here,
     * such as either divider, is left as its layout draws it.
     */
    protected fun convertEntity(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (item) {
            is VocabularyTitleGoodEntity -> {
                // While the title is expanded and has words, the word rows below replace the
                // summary line, so it is hidden. An expanded title with no words still shows its
                // empty-state text.
                if (item.isExpanded && item.words.isNotEmpty()) {
                    helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodContent).visibility =
                        View.GONE
                } else {
                    helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodContent).visibility =
                        View.VISIBLE
                    if (item.words.isEmpty()) {
                        helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodContent)
                            .setText(SessionResources.StringRes2.milestone_report_vocabulary_good_empty)
                    } else {
                        // joinToString without a separator uses ", ", so the words "apple" and
                        // "pear" become "apple, pear".
                        helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodContent).text =
                            item.words.joinToString { it.word }
                    }
                }

                helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodTitle)
                    .setText(SessionResources.StringRes2.milestone_report_vocabulary)
                helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodTitle)
                    .setLeftDrawableRes(SessionResources.drawable.darwin_ic_keyword)
            }
            is VocabularyTitleBadEntity -> {
                if (item.isExpanded && item.words.isNotEmpty()) {
                    helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.badContent).visibility =
                        View.GONE
                } else {
                    helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.badContent).visibility =
                        View.VISIBLE
                    if (item.words.isEmpty()) {
                        helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.badContent)
                            .setText(SessionResources.StringRes2.milestone_report_bad_empty)
                    } else {
                        helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.badContent).text =
                            item.words.joinToString { it.word }
                    }
                    // The click handler is attached only in the collapsed branch. When this title
                    // is expanded, setExpanded sets hideExpandBtn, and the visibility rule below
                    // then hides the button.
                    helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.expandBtn)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                expandVocabularyItems()
                                BehaviorTracker.trackClick(v)
                            }
                        })
                }
                // hideExpandBtn false gives VISIBLE. true with no words gives INVISIBLE, which
                // keeps the button's space. true with words gives GONE. Example: after expanding a
                // non-empty bad list, setExpanded has set the flag, so the button drops out of the
                // layout.
                helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.expandBtn)
                    .visibility = if (item.hideExpandBtn) {
                    if (item.words.isEmpty()) {
                        View.INVISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    View.VISIBLE
                }
            }
            is WordEntity -> {
                (helper.itemView as? ReportWordView)?.bind(item.word, item.brief, false)
            }
            is KnowledgeTitleGoodEntity -> {
                // Expanded with points: both the text and the summary container are hidden,
                // because the label and example rows take their place. Collapsed: the empty-state
                // text shows when there are no points; otherwise the container shows them.
                if (item.isExpanded && item.points.isNotEmpty()) {
                    helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodContent).visibility =
                        View.GONE
                    helper.itemView.findViewById<SessionReportSummaryItemContainer>(
                        SessionResources.ResourceIds.knowledge_summary_item_container
                    ).visibility = View.GONE
                } else {
                    if (item.points.isEmpty()) {
                        helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodContent).visibility =
                            View.VISIBLE
                        helper.itemView.findViewById<SessionReportSummaryItemContainer>(
                            SessionResources.ResourceIds.knowledge_summary_item_container
                        ).visibility = View.GONE
                        helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodContent)
                            .setText(SessionResources.StringRes2.milestone_report_knowledge_goold_empty)
                    } else {
                        helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodContent).visibility =
                            View.GONE
                        helper.itemView.findViewById<SessionReportSummaryItemContainer>(
                            SessionResources.ResourceIds.knowledge_summary_item_container
                        ).visibility = View.VISIBLE
                        // The container receives the points only when the list is non-empty. In
                        // every other case it is set to GONE.
                        helper.itemView.findViewById<SessionReportSummaryItemContainer>(
                            SessionResources.ResourceIds.knowledge_summary_item_container
                        ).setData(item.points)
                    }
                }

                helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodTitle)
                    .setText(SessionResources.StringRes2.milestone_report_knowledge)
                helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodTitle)
                    .setLeftDrawableRes(SessionResources.drawable.darwin_ic_knowledgepoint)
            }
            is KnowledgeTitleBadEntity -> {
                // Follows the same three-way visibility rule as the good knowledge title, but uses
                // badContent and the bad empty-state text.
                if (item.isExpanded && item.points.isNotEmpty()) {
                    helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.badContent).visibility =
                        View.GONE
                    helper.itemView.findViewById<SessionReportSummaryItemContainer>(
                        SessionResources.ResourceIds.knowledge_summary_item_container
                    ).visibility = View.GONE
                } else {
                    if (item.points.isEmpty()) {
                        helper.itemView.findViewById<SessionReportSummaryItemContainer>(
                            SessionResources.ResourceIds.knowledge_summary_item_container
                        ).visibility = View.GONE
                        helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.badContent).visibility =
                            View.VISIBLE
                        helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.badContent)
                            .setText(SessionResources.StringRes2.milestone_report_bad_empty)
                    } else {
                        helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.badContent).visibility =
                            View.GONE
                        helper.itemView.findViewById<SessionReportSummaryItemContainer>(
                            SessionResources.ResourceIds.knowledge_summary_item_container
                        ).visibility = View.VISIBLE
                        helper.itemView.findViewById<SessionReportSummaryItemContainer>(
                            SessionResources.ResourceIds.knowledge_summary_item_container
                        ).setData(item.points)
                    }
                    // As with vocabulary, the handler is attached only while collapsed. It expands
                    // the bad and then the good knowledge title.
                    helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.expandBtn)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                expandKnowledgeItems()
                                BehaviorTracker.trackClick(v)
                            }
                        })
                }
                // Uses the same rule as the vocabulary bad title, keyed on points: INVISIBLE when
                // the flag is set and there are no points, GONE when the flag is set and there are
                // points.
                helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.expandBtn)
                    .visibility = if (item.hideExpandBtn) {
                    if (item.points.isEmpty()) {
                        View.INVISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    View.VISIBLE
                }
            }
            is KnowledgeLabelEntity -> {
                // label is HTML markup, parsed into styled text.
                helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.knowledgeLabel).text =
                    HtmlUtils.fromHtml(item.label)

                val progressBar =
                    helper.getView<MagicProgressBar>(SessionResources.ResourceIds.progress_bar)
                // The bar receives the raw proficiency value, while the text below multiplies it
                // by 100.
                progressBar.setPercent(item.proficiency)

                val percentLabel =
                    helper.getView<TextView>(SessionResources.ResourceIds.percent)
                percentLabel.visibility = View.VISIBLE
                // Rounds up: a proficiency of 0.423 becomes 42.3, ceil makes it 43, and percentNum
                // is "43% " including its trailing space.
                val percentNum = "${ceil((item.proficiency * 100).toDouble()).toFloat().toInt()}% "
                // percentNum fills the localized pattern. The span below then finds that same
                // substring in the formatted result to know which characters to style.
                val fullLabel =
                    String.format(
                        percentLabel.context.getString(SessionResources.StringRes2.knowledge_point_grasp_percent),
                        percentNum
                    )
                // highlight the percentage part of the label
                val label = SpannableStringBuilder(fullLabel)
                // The span covers exactly percentNum's characters. If fullLabel were "Grasp 43% ",
                // it would run from index 6 to 10.
                label.setSpan(
                    TextAppearanceSpan(
                        percentLabel.context,
                        SessionResources.StyleRes.Fs_Body2_Medium_Sub
                    ),
                    fullLabel.indexOf(percentNum),
                    fullLabel.indexOf(percentNum) + percentNum.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                percentLabel.text = label
            }
            is KnowledgeExampleEntity -> {
                (helper.itemView as? TextView)?.text = HtmlUtils.fromHtml(item.example)
                // Only the last example of a knowledge point gets 30dp of space below it. The
                // explicit 0 clears a margin that a recycled view may still carry from an earlier
                // last example.
                val bottomMargins = if (item.withBottomSpace) {
                    DensityUtil.dp2px(helper.itemView.context, 30f)
                } else {
                    0
                }
                // Assigning layoutParams back after changing bottomMargin makes the view request a
                // new layout. The cast expects RecyclerView's own layout params on the item view.
                helper.itemView.layoutParams =
                    (helper.itemView.layoutParams as RecyclerView.LayoutParams).apply {
                        bottomMargin = bottomMargins
                    }
            }
            is SpeakingGoodEntity -> {
                helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodTitle)
                    .setText(SessionResources.StringRes2.milestone_report_speaking)
                helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodTitle)
                    .setLeftDrawableRes(SessionResources.drawable.darwin_ic_speaking)
                helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodSubTitle)
                    .setText(SessionResources.StringRes2.milestone_report_speaking_good)

                // Entries are joined with <br> and parsed as HTML, so each string shows on its own
                // line and may carry its own markup. Null and empty both fall back to the
                // empty-state text.
                if (item.content.isNullOrEmpty()) {
                    helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodContent)
                        .setText(SessionResources.StringRes2.milestone_report_speaking_good_empty)
                } else {
                    helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.goodContent).text =
                        HtmlUtils.fromHtml(item.content.joinToString("<br>") { it })
                }
            }
            is SpeakingBadEntity -> {
                if (item.content.isNullOrEmpty()) {
                    helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.badContent)
                        .setText(SessionResources.StringRes2.milestone_report_speaking_bad_empty)
                } else {
                    helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.badContent).text =
                        HtmlUtils.fromHtml(item.content.joinToString("<br>") { it })
                }
                // The shared bad-title layout contains an expand button, but speaking rows have no
                // sub items, so the button is always removed.
                helper.itemView.findViewById<TextView>(SessionResources.ResourceIds.expandBtn).visibility =
                    View.GONE
                // This margin is never reset to zero. RecyclerView reuses views only within one
                // view type, and SPEAKING_TITLE_BAD is returned by this entity alone.
                helper.itemView.layoutParams =
                    (helper.itemView.layoutParams as RecyclerView.LayoutParams).apply {
                        bottomMargin = DensityUtil.dp2px(
                            helper.itemView.context,
                            30f
                        )
                    }
            }
        }
    }

    // expands the last bad vocabulary title, then the last good one
    private fun expandVocabularyItems() {
        // Scans from the end and stops at the first bad vocabulary title it finds. A title with no
        // sub items gets the flag set directly and its row rebound, which also sets hideExpandBtn;
        // any other title goes through expand, which inserts its word rows. Adding
        // headerLayoutCount turns a data index into an adapter position.
        loop@ for (position in (data.size - 1) downTo 0) {
            val item = getItem(position)
            when (item) {
                is MilestoneReportAdapter.VocabularyTitleBadEntity -> {
                    if (item is IExpandable<*> && !hasSubItems(item)) {
                        item.isExpanded = true
                        notifyItemChanged(position + headerLayoutCount)
                    } else {
                        expand(position + headerLayoutCount)
                    }
                    break@loop
                }
                else -> {
                    continue@loop
                }
            }
        }

        // The second scan reads the list as the first scan left it, so positions reflect any rows
        // just inserted. A good title with no words that is marked expanded still shows its empty
        // text, because convertEntity hides the summary only when words exist.
        loop@ for (position in (data.size - 1) downTo 0) {
            val item = getItem(position)
            when (item) {
                is MilestoneReportAdapter.VocabularyTitleGoodEntity -> {
                    if (item is IExpandable<*> && !hasSubItems(item)) {
                        item.isExpanded = true
                        notifyItemChanged(position + headerLayoutCount)
                    } else {
                        expand(position + headerLayoutCount)
                    }
                    break@loop
                }
                else -> {
                    continue@loop
                }
            }
        }
    }

    // expands the last bad knowledge title, then the last good one
    private fun expandKnowledgeItems() {
        // Same two-pass scan as expandVocabularyItems, applied to knowledge titles. Here expanding
        // inserts label, example and divider rows.
        loop@ for (position in (data.size - 1) downTo 0) {
            val item = getItem(position)
            when (item) {
                is MilestoneReportAdapter.KnowledgeTitleBadEntity -> {
                    if (item is IExpandable<*> && !hasSubItems(item)) {
                        item.isExpanded = true
                        notifyItemChanged(position + headerLayoutCount)
                    } else {
                        expand(position + headerLayoutCount)
                    }
                    break@loop
                }
                else -> {
                    continue@loop
                }
            }
        }

        // Runs after the bad knowledge title has been handled, on the updated list.
        loop@ for (position in (data.size - 1) downTo 0) {
            val item = getItem(position)
            when (item) {
                is MilestoneReportAdapter.KnowledgeTitleGoodEntity -> {
                    if (item is IExpandable<*> && !hasSubItems(item)) {
                        item.isExpanded = true
                        notifyItemChanged(position + headerLayoutCount)
                    } else {
                        expand(position + headerLayoutCount)
                    }
                    break@loop
                }
                else -> {
                    continue@loop
                }
            }
        }
    }

    /**
     * Top-level expandable row whose sub items are built once, from words, when the object is
     * created. Each word becomes a WordEntity followed by a short divider, so two words give four
     * rows ending in a divider. Because subItems is a constructor default, copy() keeps the
     * current subItems unless new ones are passed.
     */
    data class VocabularyTitleGoodEntity(
        val words: List<Vocabulary>,
        private var expand: Boolean = false,
        private val subItems: List<MultiItemEntity> = mutableListOf<MultiItemEntity>().also {
            words.forEach { word ->
                it.add(WordEntity(word.word, word.joinBriefsToString()))
                it.add(ShotDividerEntity())
            }
        }
    ) : IExpandable<MultiItemEntity>, MultiItemEntity {
        // Level 0 marks the row as top level for the adapter's expand handling.
        override fun getLevel() = 0

        override fun getSubItems() = subItems

        override fun isExpanded() = expand

        override fun setExpanded(expand: Boolean) {
            this.expand = expand
        }

        override fun getItemType(): Int {
            return VOCABULARY_TITLE_GOOD
        }
    }

    /**
     * Unlike the good title, dividers go only between words: three words give word, divider, word,
     * divider, word. hideExpandBtn is a mutable constructor property that setExpanded also
     * changes.
     */
    data class VocabularyTitleBadEntity(
        val words: List<Vocabulary>,
        private var expand: Boolean = false,
        private val subItems: List<MultiItemEntity> = mutableListOf<MultiItemEntity>().also {
            words.forEachIndexed { index, word ->
                if (index != 0) {
                    it.add(ShotDividerEntity())
                }
                it.add(WordEntity(word.word, word.joinBriefsToString()))
            }
        },
        var hideExpandBtn: Boolean = false
    ) : IExpandable<MultiItemEntity>, MultiItemEntity {
        override fun getLevel() = 0

        override fun getSubItems() = subItems

        override fun isExpanded() = expand

        // Sets hideExpandBtn to true whatever value is passed, so once the expanded flag has been
        // set through this setter, the expand button stays hidden on later binds, even after
        // collapsing.
        override fun setExpanded(expand: Boolean) {
            this.expand = expand
            hideExpandBtn = true
        }

        override fun getItemType(): Int {
            return VOCABULARY_TITLE_BAD
        }
    }

    /**
     * Leaf row, never expandable. convertEntity passes word and brief to ReportWordView.bind when
     * the item view is that widget.
     */
    data class WordEntity(
        val word: String,
        val brief: String
    ) : MultiItemEntity {
        override fun getItemType(): Int {
            return VOCABULARY_WORD
        }
    }

    /**
     * For each point the sub items are a label row, then its examples with only the last one
     * flagged withBottomSpace, then a short divider. A point with two examples yields label,
     * example(false), example(true), divider.
     */
    data class KnowledgeTitleGoodEntity(
        val points: List<KnowledgePoint>,
        private var expand: Boolean = false,
        private val subItems: List<MultiItemEntity> = mutableListOf<MultiItemEntity>().also {
            points.forEach { point ->
                it.add(
                    KnowledgeLabelEntity(point.title, point.proficiency)
                )
                point.examples.forEachIndexed { index, example ->
                    it.add(KnowledgeExampleEntity(example.example, index == point.examples.size - 1))
                }
                it.add(ShotDividerEntity())
            }
        }
    ) : IExpandable<MultiItemEntity>, MultiItemEntity {
        override fun getLevel() = 0

        override fun getSubItems() = subItems

        override fun isExpanded() = expand

        override fun setExpanded(expand: Boolean) {
            this.expand = expand
        }

        override fun getItemType(): Int {
            return KNOWLEDGE_TITLE_GOOD
        }
    }

    /**
     * Puts dividers only between points, not after each one, mirroring VocabularyTitleBadEntity.
     */
    data class KnowledgeTitleBadEntity(
        val points: List<KnowledgePoint>,
        private var expand: Boolean = false,
        private val subItems: List<MultiItemEntity> = mutableListOf<MultiItemEntity>().also {
            points.forEachIndexed { index, point ->
                if (index != 0) {
                    it.add(ShotDividerEntity())
                }
                it.add(
                    KnowledgeLabelEntity(point.title, point.proficiency)
                )
                point.examples.forEachIndexed { index, example ->
                    it.add(KnowledgeExampleEntity(example.example, index == point.examples.size - 1))
                }
            }
        },
        var hideExpandBtn: Boolean = false
    ) : IExpandable<MultiItemEntity>, MultiItemEntity {
        override fun getLevel() = 0

        override fun getSubItems() = subItems

        override fun isExpanded() = expand

        // Sets hideExpandBtn on any call, just as the vocabulary bad title does.
        override fun setExpanded(expand: Boolean) {
            this.expand = expand
            hideExpandBtn = true
        }

        override fun getItemType(): Int {
            return KNOWLEDGE_TITLE_BAD
        }
    }

    /**
     * label is HTML. proficiency drives the bar directly and is multiplied by 100 and rounded up
     * for the percentage text.
     */
    data class KnowledgeLabelEntity(
        val label: String,
        val proficiency: Float
    ) : MultiItemEntity {
        override fun getItemType(): Int {
            return KNOWLEDGE_LABEL
        }
    }

    /**
     * withBottomSpace is true only for the last example of its point, and it controls the 30dp
     * bottom margin.
     */
    data class KnowledgeExampleEntity(
        val example: String,
        val withBottomSpace: Boolean
    ) : MultiItemEntity {
        override fun getItemType(): Int {
            return KNOWLEDGE_EXAMPLE
        }
    }

    /**
     * content may be null, and convertEntity then shows the empty-state text.
     */
    data class SpeakingGoodEntity(
        val content: List<String>?
    ) : MultiItemEntity {
        override fun getItemType(): Int {
            return SPEAKING_TITLE_GOOD
        }
    }

    data class SpeakingBadEntity(
        val content: List<String>?
    ) : MultiItemEntity {
        override fun getItemType(): Int {
            return SPEAKING_TITLE_BAD
        }
    }

    /**
     * A plain class with no data and no custom equality, so every instance is distinct.
     * convertEntity has no branch for it, so its layout alone draws it.
     */
    class FullDividerEntity : MultiItemEntity {
        override fun getItemType(): Int {
            return FULL_DIVIDER
        }
    }

    /**
     * Separator between detail rows inside an expanded vocabulary or knowledge section; nothing is
     * bound to it.
     */
    class ShotDividerEntity : MultiItemEntity {
        override fun getItemType(): Int {
            return SHOT_DIVIDER
        }
    }

    /**
     * The ids must stay distinct, because each one is the key in addItemType's layout mapping and
     * the unit by which RecyclerView pools views.
     */
    companion object {
        // item view types
        const val VOCABULARY_TITLE_GOOD = 1
        const val VOCABULARY_TITLE_BAD = 2
        const val VOCABULARY_WORD = 3
        const val KNOWLEDGE_TITLE_GOOD = 4
        const val KNOWLEDGE_TITLE_BAD = 5
        const val KNOWLEDGE_LABEL = 6
        const val KNOWLEDGE_EXAMPLE = 7
        const val SPEAKING_TITLE_GOOD = 8
        const val SPEAKING_TITLE_BAD = 9
        const val FULL_DIVIDER = 10
        const val SHOT_DIVIDER = 11
    }
}
