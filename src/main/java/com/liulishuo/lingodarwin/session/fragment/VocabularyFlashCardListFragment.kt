/*
 * Shows the result of a vocabulary flash card round as a list: a header with the study-time
 * progress, rows for right and wrong titles and word cards, a footer, and continue and give-up
 * buttons. The fragment reads a VocabularyFlashCardPerformance from its arguments in onViewCreated
 * and passes it to bindPerformance, which builds the header, fills the adapter and wires the
 * buttons, in that order, because each step looks views up through requireView(). The nested
 * VocabularyAdapter picks a row layout by item type. For each word card it asks WordApi whether
 * the word is collected and sends collect toggles back to WordApi.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.app.SharedElementCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.activity.SessionActivity
import com.liulishuo.lingodarwin.session.activity.VocabularyFlashCardResultActivity
import com.liulishuo.lingodarwin.session.model.RightTitle
import com.liulishuo.lingodarwin.session.model.StudyTime
import com.liulishuo.lingodarwin.session.model.VocabularyFlashCard
import com.liulishuo.lingodarwin.session.model.VocabularyFlashCardItem
import com.liulishuo.lingodarwin.session.model.VocabularyFlashCardPerformance
import com.liulishuo.lingodarwin.session.model.WrongTitle
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.widget.WordCollectView
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

/**
 * The header view is kept in headerLayout, because the shared-element callback looks up the
 * summary image and text inside it when a transition maps its elements.
 */
class VocabularyFlashCardListFragment : BaseFragment() {
    companion object Factory {
        /**
         * Builds the fragment only through its arguments bundle. onViewCreated reads the
         * performance back with a non-null assertion, so a fragment created any other way throws
         * there.
         */
        fun newInstance(performance: VocabularyFlashCardPerformance): VocabularyFlashCardListFragment {
            val fragment = VocabularyFlashCardListFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_PERFORMANCE, performance)
            fragment.arguments = bundle
            return fragment
        }

        private const val ARG_PERFORMANCE = "arg_performance"
    }

    private lateinit var vocabularyAdapter: VocabularyAdapter
    private lateinit var headerLayout: View

    /**
     * When tracking is off the inflated view is returned as is; otherwise the view returned by
     * ThanosFragmentDispatcher is used as the fragment's root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        inflater.inflate(
            SessionResources.LayoutRes2.fragment_vocabulary_flash_card_list,
            container,
            false
        ).let { view ->
            if (!ThanosSwitch.shouldTrack(this)) return view
            return ThanosFragmentDispatcher.notifyViewCreated(
                this, ThanosConfig.current(), thanos_random_page_id_fragment_sakurajiang, view
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val performance: VocabularyFlashCardPerformance =
            arguments!!.getParcelable<VocabularyFlashCardPerformance>(ARG_PERFORMANCE) as VocabularyFlashCardPerformance
        bindPerformance(performance)
    }

    /**
     * Requires the view to exist already, because both this method and createHeaderView find the
     * RecyclerView through requireView().
     */
    private fun bindPerformance(performance: VocabularyFlashCardPerformance) {
        val recyclerView = requireView()
            .findViewById<RecyclerView>(SessionResources.ResourceIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The adapter starts with an empty list, and the items are added only after the header and
        // footer are attached. The recycler's context is cast to UmsActionHost, so the hosting
        // activity must implement it or this line throws.
        vocabularyAdapter =
                VocabularyAdapter(ArrayList(), recyclerView.context as UmsActionHost)

        headerLayout = createHeaderView(performance.studyTime)
        vocabularyAdapter.addHeaderView(headerLayout)

        val adapterHeaderLayout = vocabularyAdapter.headerLayout
        // Turning off clipping lets the header's children draw past its bounds. On API 21+ the
        // raised z keeps the header drawn above the item rows, and z does not exist below that
        // level.
        adapterHeaderLayout.clipChildren = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vocabularyAdapter.headerLayout.z = 1f
        }
        vocabularyAdapter.addFooterView(
            layoutInflater.inflate(
                SessionResources.LayoutRes2.flash_card_footer_layout,
                recyclerView,
                false
            )
        )

        recyclerView.adapter = vocabularyAdapter

        // When the transition runs, the first two requested names are mapped to the header's
        // summary image and text. A non-null names list must therefore hold at least two entries.
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>?,
                sharedElements: MutableMap<String, View>?
            ) {
                super.onMapSharedElements(names, sharedElements)
                if (names == null) {
                    return
                }
                sharedElements?.put(
                    names[0],
                    headerLayout.findViewById(SessionResources.ResourceIds.vocabulary_flash_card_result_summary_image)
                )
                sharedElements?.put(
                    names[1],
                    headerLayout.findViewById(SessionResources.ResourceIds.vocabulary_flash_card_result_summary_text)
                )
            }
        })

        // Adding the data after the header and footer places the items between them.
        vocabularyAdapter.addData(performance.itemList)

        setupButtons()
    }


    /**
     * The header is inflated against the RecyclerView's layout params but not attached here;
     * bindPerformance attaches it through addHeaderView.
     */
    private fun createHeaderView(time: StudyTime): View {
        val headerView = LayoutInflater.from(context).inflate(
            SessionResources.LayoutRes2.vocabulary_flash_card_result_header,
            requireView().findViewById<RecyclerView>(SessionResources.ResourceIds.recyclerView),
            false
        )

        // Seconds from 1 to 60 count as one minute; any other value is floored. For example, 0 s
        // gives 0, 45 s gives 1 and 150 s gives 2.
        val studyTimeInMin = time.studyTimeInSec.let {
            if (1 <= it && 60 >= it) {
                1
            } else {
                time.studyTimeInSec / 60
            }
        }

        // Floored to whole minutes; anything under 60 s counts as 1.
        val progress = (time.requiredTimeInSec / 60).coerceAtLeast(1)

        (headerView.findViewById<View>(SessionResources.ResourceIds.study_progress) as MagicProgressBar).setPercent(
            studyTimeInMin.toFloat() / progress
        )
        // The progress bar shows the study minutes divided by the required minutes, with the
        // required value kept at 1 or more. For example, 150 s studied against 600 s required
        // gives 2 / 10 = 0.2.
        val studyTimeView = headerView.findViewById<TextView>(SessionResources.ResourceIds.study_time)

        val timeText = SpannableString(
            getString(
                SessionResources.StringRes2.session_report_study_time,
                studyTimeInMin, time.requiredTimeInSec / 60
            )
        )

        // Only the leading characters are styled, as many as there are digits in studyTimeInMin.
        // This relies on the formatted string starting with that number; for 12 minutes,
        // characters 0 to 1 get the bold title style.
        timeText.setSpan(
            TextAppearanceSpan(
                studyTimeView.context,
                SessionResources.StyleRes.Fs_Title3_Bold_Dft
            ),
            0,
            studyTimeInMin.toString().length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        studyTimeView.text = timeText

        return headerView
    }

    private fun setupButtons() {
        requireView().findViewById<Button>(SessionResources.ResourceIds.continueButton)
            .setOnClickListener { view ->
                activity?.let {
                    // The hosting activity starts the session and then, if it is the result
                    // activity, hides its loading state. Tracking runs even when no activity is
                    // attached.
                    SessionActivity.startSession(it, true)
                    (activity as? VocabularyFlashCardResultActivity)?.hideLoading()
                }
                BehaviorTracker.trackClick(view)
            }

        // Give-up acts only when the host is VocabularyFlashCardResultActivity, and the click is
        // tracked in either case.
        requireView().findViewById<TextView>(SessionResources.ResourceIds.giveUpButton)
            .setOnClickListener { view ->
                (activity as? VocabularyFlashCardResultActivity)?.exitWithResult()
                BehaviorTracker.trackClick(view)
            }
    }


    /**
     * Item type 0 uses the right-title layout, 1 the wrong-title layout and 2 the word-card
     * layout. bindItem relies on the same numbers when it casts each item.
     */
    private class VocabularyAdapter(
        vocabularyList: List<VocabularyFlashCardItem>,
        private val umsAction: UmsActionHost
    ) : BaseMultiItemQuickAdapter<VocabularyFlashCardItem, BaseViewHolder>(vocabularyList) {
        /**
         * A single WordApi is looked up per adapter and shared by every card row, both for the
         * collect queries and for the updates.
         */
        private val wordApi = ServiceLocator.getService(WordApi::class.java)

        init {
            addItemType(
                0,
                SessionResources.LayoutRes2.vocabulary_flash_card_right_title_layout
            )
            addItemType(
                1,
                SessionResources.LayoutRes2.vocabulary_flash_card_wrong_title_layout
            )
            addItemType(
                2,
                SessionResources.LayoutRes2.vocabulary_flash_card_result_item_layout
            )
        }

        override fun convert(helper: BaseViewHolder, item: VocabularyFlashCardItem?) {
            bindItem(helper, item)
        }

        protected fun bindItem(helper: BaseViewHolder, item: VocabularyFlashCardItem?) {
            // A null item or an unknown type binds nothing. Types 0 and 1 cast hard to RightTitle
            // and WrongTitle, so an item of another class under those types throws.
            when (item?.itemType) {
                0 -> {
                    helper.getView<TextView>(SessionResources.ResourceIds.vocabulary_title)
                        ?.text =
                            mContext.getString(
                                SessionResources.StringRes2.vocabulary_right_count,
                                (item as RightTitle).count
                            )
                }
                1 -> {
                    helper.getView<TextView>(SessionResources.ResourceIds.vocabulary_title)
                        ?.text =
                            mContext.getString(
                                SessionResources.StringRes2.vocabulary_wrong_count,
                                (item as WrongTitle).count
                            )
                }
                2 -> {
                    // The safe cast leaves card null for a non-card item of type 2, and then the
                    // word and brief are set to null.
                    val card = item as? VocabularyFlashCard

                    helper.getView<TextView>(SessionResources.ResourceIds.vocabulary_word)
                        ?.text =
                            card?.word
                    helper.getView<TextView>(SessionResources.ResourceIds.vocabulary_brief)
                        ?.text =
                            card?.brief
                    // The collect state loads asynchronously and is applied on the UI thread. A
                    // late result for an earlier word on a recycled row is dropped.
                    helper.getView<WordCollectView>(SessionResources.ResourceIds.vocabulary_collect)
                        ?.let { wordCollectView ->
                            wordCollectView.tag = card?.word
                            wordApi.queryWordExist(card?.word)
                                .observeOn(Schedulers2.ui())
                                .filter { wordCollectView.tag == card?.word }
                                .subscribe(CollectStateSubscriber(wordCollectView))
                            // A listener is set on every bind, which replaces the one left by the
                            // previous item on a recycled row.
                            wordCollectView.setOnCollectChangeListener(object :
                                WordCollectView.OnCollectChangeListener {
                                override fun onCollectChanged(isCollected: Boolean) {
                                    if (isCollected) {
                                        // The event always carries both keys, with an empty word
                                        // and "false" standing in when the card or its remembered
                                        // flag is null.
                                        val eventValues = mapOf(
                                            "word" to (card?.word ?: ""),
                                            "is_recognized" to (card?.remembered?.toString()
                                                ?: "false")
                                        )

                                        umsAction.doUmsAction("collect_word", *(eventValues.toList().toTypedArray()))

                                        ToastUtil.show(
                                            wordCollectView.context,
                                            SessionResources.StringRes2.note_word_collected_toast
                                        )
                                    } else {
                                        ToastUtil.show(
                                            wordCollectView.context,
                                            SessionResources.StringRes2.note_word_uncollected_toast
                                        )
                                    }
                                    SessionLogger.logDebug(
                                        "VocabularyFlashCardListFragment",
                                        "isCollect:$isCollected"
                                    )
                                    // The server update is sent for both collecting and
                                    // uncollecting, after the toast and the debug log.
                                    wordApi.updateWordCollection(isCollected, card?.word, 2)
                                }
                            })
                        }

                    val line =
                        helper.getView<View>(SessionResources.ResourceIds.vocabulary_line)
                    val lp = line?.layoutParams as ViewGroup.MarginLayoutParams
                    // The last card's divider spans the full width, and every other card's divider
                    // is indented by 50 dp.
                    if (card?.isLast == true) {
                        lp.leftMargin = 0
                    } else {
                        lp.leftMargin =
                                DimensionUtils.dp2px(
                                    mContext,
                                    50f
                                )
                    }
                    line.layoutParams = lp
                }
            }
        }

        /**
         * Applies each boolean from the word-exists query to the collect view after the base
         * subscriber's own onNext handling.
         */
        private class CollectStateSubscriber(private val view: WordCollectView) :
            BaseSubscriber<Boolean>() {
            override fun onNext(t: Boolean) {
                super.onNext(t)
                view.setCollected(t)
            }
        }

    }
}
