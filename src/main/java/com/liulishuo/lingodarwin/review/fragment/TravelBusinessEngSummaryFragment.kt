/*
 * Builds a summary screen of up to three sections, phrases, oral sentences and culture tips, from
 * a parcelable Summary and an int type that create stores in the arguments. onViewCreated reads
 * both, turns each non-empty list into one SummaryItem row carrying a title, an icon and display
 * flags, and hands the rows to the nested Adapter. The Adapter binds each row either to a simple
 * layout that prints the entries as joined lines, or to a multiple layout holding its own inner
 * RecyclerView with one row per entry. The type only chooses travel or business wording for the
 * oral and culture tip titles.
 */
package com.liulishuo.lingodarwin.review.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.review.ReviewLogger
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.model.ReviewTravelEngDetailModel
import com.liulishuo.lingodarwin.ui.layoutmanager.SpaceItemDecoration
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class TravelBusinessEngSummaryFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_travel_eng_summary, container, false)
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.current(),
                thanos_random_page_id_fragment_sakurajiang,
                rootView
            )
        } else {
            rootView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing arguments bundle, an absent key or a read that throws all end setup here,
        // which leaves the RecyclerView with no adapter.
        val summary = try {
            arguments?.getParcelable<ReviewTravelEngDetailModel.Content.Summary>(
                ARGUMENT_TRAVEL_BUSINESS_ENGLISH_SUMMARY
            )
        } catch (e: Exception) {
            ReviewLogger.logDebug(TAG, e.toString())
            null
        } ?: return

        // getInt returns 0 for an absent key rather than null, so this only returns when arguments
        // is null; a read that throws falls back to the travel value.
        val type = try {
            arguments?.getInt(ARGUMENT_TRAVEL_BUSINESS_ENGLISH_TYPE)
        } catch (e: Exception) {
            ReviewLogger.logDebug(TAG, e.toString())
            ARGUMENT_VALUE_ENGLISH_TYPE_TRAVEL
        } ?: return

        // Destructured by position, so the order of Summary's component functions decides which
        // list lands in phrases, orals and cultureTips.
        val (phrases, orals, cultureTips) = summary

        // Rows are appended in the order of the calls below, so the screen shows phrases, then
        // orals, then culture tips, with any null or empty list skipped.
        val dataList = mutableListOf<SummaryItem>()

        // Adds a section only when its list has items; multi sections show each phrase in a nested list
        fun addSection(
            list: List<ReviewTravelEngDetailModel.Content.Phrase>?,
            icon: Int,
            isMulti: Boolean,
            onlyZh: Boolean,
            titleString: (c: List<ReviewTravelEngDetailModel.Content.Phrase>) -> String
        ) = list?.takeIf { it.isNotEmpty() }?.let { listCheck ->

            titleString(listCheck).let { title ->
                if (isMulti) {
                    dataList.add(PhraseMultiDataEntity(title, icon, onlyZh, list))
                } else {
                    dataList.add(PhraseDataEntity(title, icon, onlyZh, list))
                }
            }
        }

        // The phrase title uses the travel string for both types; with 4 phrases it is formatted
        // with 4.
        addSection(
            isMulti = true,
            icon = R.drawable.ic_darwin_review_te_phrase,
            list = phrases,
            onlyZh = false
        ) { getString(R.string.travel_eng_summary_title_phrase, it.size) }

        // Oral sentences use the multiple layout, so each sentence gets its own row in the nested
        // list.
        addSection(
            isMulti = true,
            icon = R.drawable.ic_darwin_review_te_oral,
            list = orals,
            onlyZh = false
        ) {
            if (isTravel(type)) {
                getString(R.string.travel_eng_summary_title_oral, it.size)
            } else {
                getString(R.string.business_eng_summary_title_oral, it.size)
            }
        }

        // Culture tips use the simple layout with onlyZh set, so each tip shows only its zh text.
        addSection(
            isMulti = false,
            icon = R.drawable.ic_darwin_review_te_culture_tips,
            list = cultureTips,
            onlyZh = true
        ) {
            if (isTravel(type)) {
                getString(R.string.travel_eng_summary_title_culture_tip, it.size)
            } else {
                getString(R.string.business_eng_summary_title_culture_tip, it.size)
            }
        }

        // If the layout has no view with this id, nothing is bound and the built rows are not
        // shown.
        view.findViewById<RecyclerView>(R.id.fragTravelEngRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = Adapter(dataList)
        }
    }

    /**
     * Multi-type adapter whose rows pick their layout by item type: TYPE_PHRASE maps to the simple
     * layout and TYPE_MULTI_PHRASE to the multiple one, as registered in init.
     */
    class Adapter(phraseDataList: List<SummaryItem>) :
        BaseMultiItemQuickAdapter<SummaryItem, BaseViewHolder>(phraseDataList) {

        init {
            addItemType(TYPE_PHRASE, R.layout.view_eng_summary_simple)
            addItemType(TYPE_MULTI_PHRASE, R.layout.view_eng_summary_multiple)
        }

        override fun convert(helper: BaseViewHolder, item: SummaryItem) {
            convertItem(helper, item)
        }

        @SuppressLint("SetTextI18n")
        protected fun convertItem(helper: BaseViewHolder, item: SummaryItem) {
            // Dispatches on the view type rather than the item class; the as? casts below then
            // skip binding when an item's class does not match its view type.
            when (helper.itemViewType) {
                TYPE_PHRASE -> {
                    val dataEntity = item as? PhraseDataEntity
                    if (dataEntity != null) {
                        helper.getView<ImageView>(R.id.itemTravelEngSummaryImage)
                            .setImageResource(dataEntity.icon)
                        helper.getView<TextView>(R.id.itemTravelEngSummaryTitle).apply {
                            text = dataEntity.title
                        }
                        // Each entry becomes one line; with onlyZh false, entries with en "a", zh
                        // "b" and en "c", zh "d" give "a b\nc d", and with onlyZh true they give
                        // "b\nd".
                        val switchContent = dataEntity.content.joinToString(separator = "\n") { c ->
                            val result = if (dataEntity.onlyZh) {
                                c.zh
                            } else {
                                "${c.en} ${c.zh}"
                            }
                            result
                        }
                        helper.getView<TextView>(R.id.itemTravelEngSummaryContent).apply {
                            text = switchContent
                        }
                        helper.getView<ImageView>(R.id.itemTravelEngSummaryImage)
                            .setImageResource(R.drawable.ic_darwin_icon_businesstips)
                    }
                }
                TYPE_MULTI_PHRASE -> {
                    val dataEntity = item as? PhraseMultiDataEntity
                    if (dataEntity != null) {
                        helper.getView<ImageView>(R.id.itemTravelEngSummaryImage)
                            .setImageResource(dataEntity.icon)
                        helper.getView<TextView>(R.id.itemTravelEngSummaryTitle).apply {
                            text = dataEntity.title
                        }

                        helper.getView<ImageView>(R.id.itemTravelEngSummaryImage)
                            .setImageResource(R.drawable.ic_darwin_icon_necessity)
                        // The inner list shows one row per entry, with en and zh in separate text
                        // views.
                        helper.getView<RecyclerView>(R.id.rv_oral_content).apply {
                            setHasFixedSize(true)
                            // The nested list is recycled, so the decoration is added only once.
                            if (itemDecorationCount == 0) {
                                addItemDecoration(SpaceItemDecoration(10))
                            }
                            layoutManager = LinearLayoutManager(context)
                            // A fresh inner adapter is built on every bind, so a recycled row
                            // always shows the current item's entries.
                            adapter = object :
                                BaseQuickAdapter<ReviewTravelEngDetailModel.Content.Phrase, BaseViewHolder>(
                                    R.layout.view_eng_summary_multiple_item,
                                    dataEntity.content
                                ) {
                                override fun convert(
                                    helper: BaseViewHolder,
                                    item: ReviewTravelEngDetailModel.Content.Phrase
                                ) {
                                    convertPhrase(helper, item)
                                }

                                protected fun convertPhrase(
                                    helper: BaseViewHolder,
                                    item: ReviewTravelEngDetailModel.Content.Phrase
                                ) {
                                    helper.getView<TextView>(R.id.session_report_simple_eng)
                                        .apply {
                                            text = item.en
                                        }
                                    helper.getView<TextView>(R.id.session_report_simple_zh)
                                        .apply {
                                            text = item.zh
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }

        companion object {
            /**
             * These must match the item types the row entities report, or the adapter has no
             * layout registered for a row.
             */
            const val TYPE_PHRASE = 0
            const val TYPE_MULTI_PHRASE = 1
        }
    }

    companion object {
        private val TAG = TravelBusinessEngSummaryFragment::class.java.name
        const val ARGUMENT_TRAVEL_BUSINESS_ENGLISH_SUMMARY =
            "travel.business.english.summary"
        const val ARGUMENT_TRAVEL_BUSINESS_ENGLISH_TYPE =
            "travel.business.english.type"
        /**
         * Only this value selects the travel titles; isTravel compares against it.
         */
        const val ARGUMENT_VALUE_ENGLISH_TYPE_TRAVEL = 1

        /**
         * Stores the summary and type under the keys onViewCreated reads, so both sides must keep
         * using the same constants.
         */
        fun create(
            summary: ReviewTravelEngDetailModel.Content.Summary,
            type: Int
        ): TravelBusinessEngSummaryFragment {
            return TravelBusinessEngSummaryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGUMENT_TRAVEL_BUSINESS_ENGLISH_SUMMARY, summary)
                    putInt(ARGUMENT_TRAVEL_BUSINESS_ENGLISH_TYPE, type)
                }
            }
        }
    }

    private fun isTravel(type: Int): Boolean {
        // Any other value, including a missing one read as 0, means business.
        return type == ARGUMENT_VALUE_ENGLISH_TYPE_TRAVEL
    }
}
