/*
 * Shows a suggestion to move the learner to another milestone and lets them either unlock a chosen
 * milestone or decline. The suggestion comes in through the fragment arguments and fills three
 * summary values and a horizontal list of candidate milestones. Picking a milestone, whether by
 * the default rule or a tap, updates selectedIndex and selectedMilestoneId together and starts a
 * detail request whose result fills the cover, title, description, vocabulary and grammar
 * sections. The adjust button later reads selectedMilestoneId to send the unlock request. Only the
 * latest detail request is kept alive, through milestoneDisposable.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.JsonElement
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.activity.SessionReportActivity
import com.liulishuo.lingodarwin.session.api.NCCSessionApi
import com.liulishuo.lingodarwin.session.model.ResetMilestoneSuggestion
import com.liulishuo.lingodarwin.session.model.SessionModelHolder
import com.liulishuo.lingodarwin.session.model.SessionRepository
import com.liulishuo.lingodarwin.session.model.SuggestionMilestone
import com.liulishuo.lingodarwin.session.widget.ExpannableTextView
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.RoundImageView
import io.reactivex.disposables.Disposable

class AdjustmentMilestoneFragment : BaseFragment() {
    companion object {
        /**
         * Stores the suggestion under the key that milestoneSuggestion reads back, so the two key
         * strings must stay identical; requireArguments throws if the fragment was built without
         * this factory.
         */
        fun newInstance(milestoneSuggestion: ResetMilestoneSuggestion) = AdjustmentMilestoneFragment().apply {
            arguments = Bundle().apply {
                putParcelable(
                        "arg_milestone_suggestion",
                        milestoneSuggestion
                )
            }
        }
    }

    /**
     * Read once on first access; the selected flags of its suggestedMilestones are changed in
     * place by selectDefaultMilestone and by the item click listener.
     */
    private val milestoneSuggestion: ResetMilestoneSuggestion by lazy {
        requireArguments().getParcelable<ResetMilestoneSuggestion>("arg_milestone_suggestion")
    }

    /**
     * Created on the first loadMilestoneInfo call, which is the default selection made during
     * onViewCreated.
     */
    private val repository: SessionRepository by lazy { SessionModelHolder.INSTANCE.createModel() }

    /**
     * Always set together with selectedIndex; both stay 0 when the suggestion has no milestones,
     * and the adjust button then sends 0.
     */
    private var selectedMilestoneId = 0L
    /**
     * Position of the highlighted item, used by the click listener to clear the previous highlight
     * before setting the new one.
     */
    private var selectedIndex = 0

    /**
     * Holds the in-flight detail request so a new selection can cancel it before starting another.
     */
    private var milestoneDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
                R.layout.fragment_suggestion_milestone_detail,
                container,
                false
        )
        // With the switch off, the inflated view is returned as is; otherwise the view returned is
        // whatever the dispatcher hands back.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                    this,
                    ThanosConfig.timestamp(),
                    thanos_random_page_id_fragment_sakurajiang,
                    view
            )
        } else {
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These run here and not in onCreateView because every step finds its views through
        // requireView, which throws until onCreateView has returned a view.
        bindSummary()
        setupRecyclerView()
        bindButtons()
    }

    private fun bindSummary() {
        // append keeps the text the layout already gives this view and adds the styled value after
        // it.
        requireView().findViewById<TextView>(R.id.sessionCountView).apply {
            append(
                    SpannableString(
                            milestoneSuggestion.sessionNum.toString()
                    ).apply {
                        setSpan(
                                TextAppearanceSpan(
                                        requireContext(),
                                        R.style.Fs_Title2_Medium_Dft
                                ),
                                0,
                                length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
            )
        }
        // The rate is scaled and truncated, not rounded: 0.876 becomes 87.6, then 87, shown as
        // "87%".
        requireView().findViewById<TextView>(R.id.correctRateView).apply {
            append(
                    SpannableString(
                            "${(milestoneSuggestion.correctRate * 100).toInt()}%"
                    ).apply {
                        setSpan(
                                TextAppearanceSpan(
                                        requireContext(),
                                        R.style.Fs_Title2_Medium_Dft
                                ),
                                0,
                                length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
            )
        }
        requireView().findViewById<TextView>(R.id.currentLabelView).apply {
            append(
                    SpannableString(
                            milestoneSuggestion.currentMilestoneLabel
                    ).apply {
                        setSpan(
                                TextAppearanceSpan(
                                        requireContext(),
                                        R.style.Fs_Title2_Medium_Dft
                                ),
                                0,
                                length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
            )
        }
    }

    private fun bindButtons() {
        // The unlock uses whatever milestone is selected at click time, so the selection state
        // above must already be set.
        requireView().findViewById<TextView>(R.id.adjustButton).setOnClickListener {
            // The as? cast means hosts that are not a UmsActionHost skip this event without error.
            unlockMilestone(selectedMilestoneId)
            (requireActivity() as? UmsActionHost)?.doUmsAction(
                    "unlock_milestone",
                    "currentMilestoneId" to milestoneSuggestion.currentMilestoneId.toString(),
                    "selectedMilestoneId" to selectedMilestoneId.toString()
            )
            BehaviorTracker.trackClick(it)
        }

        // If the host is not a SessionReportActivity, a tap only records the click and nothing
        // else happens.
        requireView().findViewById<TextView>(R.id.giveUpButton).setOnClickListener {
            (requireActivity() as? SessionReportActivity)?.giveUpAdjustment()
            BehaviorTracker.trackClick(it)
        }
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                MilestoneAdapter(
                        milestoneSuggestion.suggestedMilestones
                ).apply {
                    // Clears the old highlight before setting the new one; tapping the already
                    // selected item sets its flag false and then true, and it is notified twice,
                    // so it stays highlighted.
                    setOnItemClickListener { adapter, _, position ->
                        (adapter.getItem(selectedIndex) as SuggestionMilestone).selected = false
                        val item = adapter.getItem(position) as SuggestionMilestone
                        item.selected = true

                        // Both positions are re-bound so convert redraws the old item as
                        // unselected and the new one as selected.
                        adapter.notifyItemChanged(selectedIndex)
                        adapter.notifyItemChanged(position)

                        selectedIndex = position
                        selectedMilestoneId = item.milestoneId
                        // Each tap starts a new detail request, even when the same milestone is
                        // tapped again.
                        loadMilestoneInfo(item)
                    }
                }

        ItemSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // Runs after the adapter is attached, so the scroll in the fallback branch has an adapter
        // to act on.
        selectDefaultMilestone()
    }

    // Preselects the first milestone if any is above the current one, otherwise the last.
    private fun selectDefaultMilestone() {
        milestoneSuggestion.suggestedMilestones.apply {
            // The test is whether any suggestion is above the current milestone, but the pick is
            // the first in list order: with current id 5, ids [6, 7] select 6, ids [3, 6] select
            // 3, and ids [3, 4] select the last one, 4, and scroll to it. An empty list selects
            // nothing and loads no detail.
            if (any { it.milestoneId > milestoneSuggestion.currentMilestoneId }) {
                firstOrNull()?.let {
                    selectedIndex = 0
                    it.selected = true
                    selectedMilestoneId = it.milestoneId
                    loadMilestoneInfo(it)
                }
            } else {
                lastOrNull()?.let {
                    selectedIndex = lastIndex
                    it.selected = true
                    selectedMilestoneId = it.milestoneId
                    loadMilestoneInfo(it)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(
                            lastIndex
                    )
                }
            }
        }
    }

    private fun loadMilestoneInfo(milestoneLabel: SuggestionMilestone) {
        // Cancels the earlier request so a slow response for a previous milestone cannot overwrite
        // the details of the one now selected.
        milestoneDisposable?.dispose()
        milestoneDisposable = repository.fetchMilestoneInfo(milestoneLabel.milestoneId, true)
                .observeOn(SchedulerProvider.mainScheduler())
                .doOnSubscribe {
                    requireView().findViewById<FrameLayout>(R.id.loadingContainer).visibility = View.VISIBLE
                    requireView().findViewById<LoadingLayout>(R.id.loadingLayout).startLoading()
                }
                .doOnError {
                    requireView().findViewById<FrameLayout>(R.id.loadingContainer).visibility = View.VISIBLE
                    requireView().findViewById<LoadingLayout>(R.id.loadingLayout).loadFailed()
                    requireView().findViewById<LoadingLayout>(R.id.loadingLayout).retryCallback = {
                        loadMilestoneInfo(milestoneLabel)
                    }
                }
                .doOnSuccess {
                    // Hides the overlay before subscribe's success handler fills in the detail
                    // views.
                    requireView().findViewById<FrameLayout>(R.id.loadingContainer).visibility = View.GONE
                    requireView().findViewById<LoadingLayout>(R.id.loadingLayout).loadSuccess()
                }
                .subscribe({
                    (requireView().findViewById<RoundImageView>(R.id.coverImageView)).loadImgFromNetWork(
                            it.imageURL
                    )
                    requireView().findViewById<TextView>(R.id.titleTextView).text = getString(
                            R.string.session_report_milestone_adjustment_milestone_title,
                            it.label,
                            it.title
                    )
                    requireView().findViewById<TextView>(R.id.descriptionTextView).text =
                            it.description

                    // A null detail, a null vocabulary list or an empty one all hide the section;
                    // for example, vocabs ["go", "run"] show a count of 2 and the text "go; run".
                    if (!it.detail?.vocabs.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.vocabularyLabelView).visibility =
                                View.VISIBLE
                        requireView().findViewById<TextView>(R.id.vocabularyLabelView).text =
                                getString(
                                        R.string.session_report_milestone_adjustment_vocabulary,
                                        it.detail.vocabs.size
                                )

                        // Both views are set to VISIBLE again because an earlier milestone may
                        // have hidden them.
                        requireView().findViewById<ExpannableTextView>(R.id.vocabularyContentView).visibility =
                                View.VISIBLE
                        requireView().findViewById<ExpannableTextView>(R.id.vocabularyContentView)
                                .setExpandableText(it.detail.vocabs.joinToString("; "))
                    } else {
                        requireView().findViewById<TextView>(R.id.vocabularyLabelView).visibility =
                                View.GONE
                        requireView().findViewById<ExpannableTextView>(R.id.vocabularyContentView).visibility =
                                View.GONE
                    }

                    // Same rule as the vocabulary section, but entries are joined with ";\n", so
                    // each grammar point starts on its own line.
                    if (!it.detail?.grammars.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.knowledgePointsLabelView).visibility =
                                View.VISIBLE

                        requireView().findViewById<TextView>(R.id.knowledgePointsLabelView).text =
                                getString(
                                        R.string.session_report_milestone_adjustment_knowledge_points,
                                        it.detail.grammars.size
                                )

                        requireView().findViewById<ExpannableTextView>(R.id.knowledgePointsContentView).visibility =
                                View.VISIBLE

                        requireView().findViewById<ExpannableTextView>(R.id.knowledgePointsContentView)
                                .setExpandableText(
                                        it.detail.grammars.joinToString(";\n")
                                )
                    } else {
                        requireView().findViewById<TextView>(R.id.knowledgePointsLabelView).visibility =
                                View.GONE

                        requireView().findViewById<ExpannableTextView>(R.id.knowledgePointsContentView).visibility =
                                View.GONE
                    }
                }, {
                    AppLogger.error("RxExtensions", it, "Single2.onError")
                })

        milestoneDisposable?.addToCompositeDisposable(this)
    }

    /**
     * onStart shows the progress bar and blanks the button text while the request runs; onError
     * restores the button label, hides the progress bar and shows an error toast, while onNext
     * tells the host activity and shows a success toast without restoring the button.
     */
    private fun unlockMilestone(milestoneId: Long) {
        DWApi.getInstance()
                .create(NCCSessionApi::class.java)
                .unlockMilestone(milestoneId)
                .observeOn(Schedulers2.ui())
                .subscribe(object : BaseSubscriber<JsonElement>() {
                    // The super calls run before the view updates in each override, so the base
                    // subscriber's own handling happens first.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                View.GONE

                        requireView().findViewById<TextView>(R.id.adjustButton)
                                .setText(R.string.session_report_milestone_adjustment_adjust)

                        ToastUtil.show(
                                requireContext(),
                                R.string.session_report_milestone_adjustment_unlock_error
                        )
                    }

                    override fun onStart() {
                        super.onStart()
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                View.VISIBLE

                        requireView().findViewById<TextView>(R.id.adjustButton).text = ""
                    }

                    // The host is told through onMilestoneAdjusted(true) only when it is a
                    // SessionReportActivity.
                    override fun onNext(t: JsonElement?) {
                        super.onNext(t)
                        (requireActivity() as? SessionReportActivity)?.onMilestoneAdjusted(true)
                        ToastUtil.show(
                                requireContext(),
                                R.string.session_report_milestone_adjustment_unlock_success
                        )
                    }
                })
                .also { addSubscription(it) }
    }

    /**
     * Draws each candidate milestone as a label whose look depends on its selected flag; it never
     * changes that flag itself, so the fragment must call notifyItemChanged after changing
     * selection for the look to update.
     */
    class MilestoneAdapter(data: MutableList<SuggestionMilestone>) : BaseQuickAdapter<SuggestionMilestone, BaseViewHolder>(R.layout.view_suggestion_milestone_label, data) {
        override fun convert(helper: BaseViewHolder, item: SuggestionMilestone) {
            bindItem(helper, item)
        }

        protected fun bindItem(helper: BaseViewHolder, item: SuggestionMilestone) {
            // Both branches set the background and dot, because a recycled holder keeps whatever
            // state its previous item left behind.
            if (item.selected) {
                helper.setBackgroundRes(
                        R.id.labelTextView,
                        R.drawable.bg_suggestion_milestone_label_selected
                )
                helper.setVisible(R.id.dotView, true)
            } else {
                helper.setBackgroundRes(
                        R.id.labelTextView,
                        R.drawable.bg_suggestion_milestone_label_unselected
                )
                helper.setVisible(R.id.dotView, false)
            }
            // The label text is set on every bind, whatever the selection state.
            helper.setText(R.id.labelTextView, item.milestoneLabel)
        }
    }
}
