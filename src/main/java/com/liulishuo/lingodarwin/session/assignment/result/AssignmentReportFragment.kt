/*
 * Shows the report screen a learner sees after finishing an assignment, built as one fragment over
 * a RecyclerView whose adapter holds a header, the report rows and, when the report carries a
 * feedback question, a feedback footer. All inputs come from the arguments bundle written by
 * newInstance and are read lazily on first use. onViewCreated builds the adapter and its header
 * and footer first, then fills the rows and wires the bottom buttons by session source. Expand
 * rows call back into expandSpeakingItem to insert the rest of the reference answers. Every exit
 * path sends any filled-in feedback before finishing the activity.
 */
package com.liulishuo.lingodarwin.session.assignment.result

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.LifecycleBinder
import com.liulishuo.lingodarwin.center.util.SizeChangeListener
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.activity.SessionActivity
import com.liulishuo.lingodarwin.session.api.SessionReportApi
import com.liulishuo.lingodarwin.session.assignment.data.AssignmentIndexItem
import com.liulishuo.lingodarwin.session.assignment.data.BotLesson
import com.liulishuo.lingodarwin.session.assignment.data.IndexedText
import com.liulishuo.lingodarwin.session.assignment.data.OpenSpeaking
import com.liulishuo.lingodarwin.session.assignment.data.TeacherReview
import com.liulishuo.lingodarwin.session.assignment.data.remote.AssignmentReport
import com.liulishuo.lingodarwin.session.model.FeedbackParamsWrap
import com.liulishuo.lingodarwin.session.widget.ReportStudyTimeView
import com.liulishuo.lingodarwin.session.widget.SessionFeedbackView
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.PluginManager
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.SafeLottieAnimationView

class AssignmentReportFragment : BaseFragment(), SizeChangeListener {

    /**
     * Read from the arguments on first access; a missing or wrong-typed entry makes the cast throw
     * rather than yield null.
     */
    private val reportLazy = lazy { requireArguments().getParcelable<Parcelable>(ARG_REPORT) as AssignmentReport }
    private val report: AssignmentReport by reportLazy

    private val sessionFromLazy = lazy { requireArguments().getInt(EXTRA_SESSION_FROM) }
    private val sessionFrom by sessionFromLazy

    /**
     * Uses a safe cast, so a null coin stored by newInstance reads back as null and hides the coin
     * and study-time parts of the header.
     */
    private val coinLazy = lazy { requireArguments().getParcelable<Parcelable>(EXTRA_COIN_WRAPPER) as? CoinWrapper }
    private val coin by coinLazy

    /**
     * The !! makes first access throw when newInstance got a null sessionId; it is only read while
     * building the feedback footer.
     */
    private val feedbackExtraIdLazy = lazy { requireArguments().getString(EXTRA_SESSION_ID)!! }
    private val feedbackExtraId by feedbackExtraIdLazy

    private val needShowVIPEntranceLazy = lazy { requireArguments().getBoolean(ARG_NEED_SHOW_VIP_ENTRANCE, false) }
    private val needShowVIPEntrance by needShowVIPEntranceLazy

    /**
     * Assigned in initView, so any member using it (submitFeedback, onSizeChanged, the footer
     * callbacks) must run after onViewCreated.
     */
    private lateinit var adapter: AssignmentReportAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_assignment_report, container, false)
        return when {
            // With the Thanos switch on, the inflated view is handed to the dispatcher and its
            // returned view is used as the fragment's root.
            ThanosSwitch.isEnabled(this) -> ThanosFragmentDispatcher.notifyViewCreated(
                this, ThanosConfig.currentTime(),
                R.id.thanos_random_page_id_fragment_sakurajiang, view
            )
            else -> view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first: setupButtons reads the adapter back from the RecyclerView and
        // casts it, which needs the adapter already set.
        initView()
        setupButtons()
    }

    private fun setupButtons() {
        // The cast inside apply only narrows the type so replaceData can be called; the adapter is
        // the one created in initView.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter.apply {
            this as AssignmentReportAdapter
            replaceData(buildItems(report))
        }
        when {
            // Bottom bar layout depends on the source value; the first matching branch wins, so
            // the source check takes priority over the VIP flag. In this branch the exit button
            // keeps the listener set in initView.
            sessionFrom == 256 -> {
                requireView().findViewById<Button>(R.id.recommendView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.exitStudyButton).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.exitStudyButton).text = getString(R.string.session_report_quit_study)
                requireView().findViewById<Button>(R.id.continueButton).text = getString(R.string.session_report_study_next_lesson)
                // Starts the next session before finishing this activity, sending feedback in
                // between so it goes out before the screen closes.
                requireView().findViewById<Button>(R.id.continueButton).setOnClickListener {
                    SessionActivity.Launcher.startSession(requireActivity(), true)
                    submitFeedback()
                    requireActivity().finish()
                    BehaviorTracker.trackClick(it)
                }
            }
            needShowVIPEntrance -> {
                requireView().findViewById<Button>(R.id.recommendView).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.recommendView).setOnClickListener {
                    // Resolves a configured URL and opens it through the web navigator plugin,
                    // then reports the URL through the host's UMS action if the context supports
                    // it.
                    val url = AppConfig.getSnapshot().resolveUrl("overlord.darwinVIP", null)
                            ?: ""
                    PluginManager.safeGet(WebNavigator::class.java)
                            .share(requireActivity(), url, "")
                    (context as? UmsActionHost)?.doUmsAction(
                            "homework_presale",
                            "target_url" to url
                    )
                    BehaviorTracker.trackClick(it)
                }
                // With the VIP entrance the continue button is hidden and the exit button becomes
                // the only way to finish, so its listener is replaced here.
                requireView().findViewById<Button>(R.id.continueButton).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.exitStudyButton).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.exitStudyButton).text = getString(R.string.session_assignment_finish)

                requireView().findViewById<TextView>(R.id.exitStudyButton).setOnClickListener {
                    submitFeedback()
                    requireActivity().finish()
                    BehaviorTracker.trackClick(it)
                }
            }
            else -> {
                // Default case: the continue button is the single finish action and the exit
                // button is hidden.
                requireView().findViewById<TextView>(R.id.exitStudyButton).visibility = View.GONE
                requireView().findViewById<Button>(R.id.continueButton).text =
                        getString(R.string.session_assignment_finish)
                requireView().findViewById<Button>(R.id.continueButton).setOnClickListener {
                    submitFeedback()
                    requireActivity().finish()
                    BehaviorTracker.trackClick(it)
                }
            }
        }
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // The lambda receives the adapter, the speaking index and the row position of an expand
        // row and forwards them to expandSpeakingItem.
        adapter = AssignmentReportAdapter(
                requireContext(),
                lifecycle
        ) { adapter, speakingIndex, parentPosition ->
            expandSpeakingItem(adapter, speakingIndex, parentPosition)
        }.apply {
            setHeaderView(createHeaderView())
            // The footer is added only when there is a report question; submitFeedback relies on
            // this by returning early when no footer exists.
            if (report.reportQuestion != null) {
                setFooterView(createFooterView())
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Default exit behaviour; setupButtons may replace this listener in the VIP branch.
        requireView().findViewById<TextView>(R.id.exitStudyButton).setOnClickListener {
            submitFeedback()
            requireActivity().finish()
            BehaviorTracker.trackClick(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host activity must be an AppCompatActivity or this cast throws.
        LifecycleBinder(requireActivity() as AppCompatActivity).attachLifecycle(this)
    }

    private fun submitFeedback() {
        // Guards the reports without a footer, where there is nothing to send.
        if (adapter.footerLayout == null) {
            return
        }
        // Walks footer, its first child, the feedback view and its result; any missing step or an
        // empty result ends the chain, so the request is only sent when the user gave feedback.
        // The result is fire-and-forget through a BaseSubscriber.
        adapter.footerLayout.takeIf { adapter.footerLayoutCount > 0 }
                ?.let { it.getChildAt(0).findViewById<View>(R.id.feedbackView) }
                ?.let { (it as? SessionFeedbackView)?.feedbackResult }
                ?.takeUnless { it.isEmpty() }
                ?.let { DWApi.getService(SessionReportApi::class.java).sendFeedbackBatch(FeedbackParamsWrap(it)) }
                ?.subscribe(BaseSubscriber())
    }

    // Replaces the expand item at the given position with the remaining reference answers.
    private fun expandSpeakingItem(adapter: AssignmentReportAdapter, speakingIndex: Int, position: Int) {
        val speakingSize = report.openSpeaking?.size ?: 0
        // Rejects indexes outside the openSpeaking list, including when the list is null (size 0).
        if (speakingSize <= speakingIndex || speakingIndex < 0) return
        // Removes the expand row itself. For three reference answers the first was already shown
        // by buildItems, so this inserts IndexedText(1, second) and IndexedText(2, third) at the
        // same position.
        adapter.remove(position)
        val openSpeaking = report.openSpeaking?.get(speakingIndex)
        openSpeaking?.refAnswer?.let {
            if (it.size > 1) {
                val indexedTexts = it.subList(1, it.size).mapIndexed { index, speaking -> IndexedText(index + 1, speaking) }
                adapter.addData(position, indexedTexts)
            }
        }
        // Full refresh after the remove and insert so header and footer offsets stay consistent
        // with the new rows.
        adapter.notifyDataSetChanged()
    }

    private fun createHeaderView(): View {
        val headerView = LayoutInflater.from(requireContext())
                .inflate(R.layout.view_report_header_accouracy, requireView().findViewById<RecyclerView>(R.id.recycler_view), false)
        headerView.findViewById<ImageView>(R.id.session_report_summary_image).setImageResource(R.drawable.bg_complete_en)
        headerView.findViewById<TextView>(R.id.session_report_summary_text)
                .setText(R.string.session_assignment_complete_assignment)
        headerView.findViewById<SafeLottieAnimationView>(R.id.session_report_lottie_view).setAnimation(R.raw.ani_perfect)
        headerView.findViewById<SafeLottieAnimationView>(R.id.session_report_lottie_view).playAnimation()
        // Study time is shown only when both the coin wrapper and the report's study time exist;
        // exp and coin texts depend on the coin alone.
        coin?.let { sessionCoin ->
            report.studyTime?.let { studyTime ->
                headerView.findViewById<ReportStudyTimeView>(R.id.study_time_layout).visibility = View.VISIBLE
                headerView.findViewById<ReportStudyTimeView>(R.id.study_time_layout).setStudyTime(studyTime)
            }
            headerView.findViewById<TextView>(R.id.session_report_exp_text).let {
                it.alpha = 1f
                it.visibility = View.VISIBLE
                it.text = getString(R.string.study_no_exp)
            }
            headerView.findViewById<TextView>(R.id.session_report_coin_text).let {
                it.alpha = 1f
                it.visibility = View.VISIBLE
                // Formats the coin line with the wrapper's total coin count.
                it.text = getString(R.string.session_report_coin, sessionCoin.totalCoin)
            }
        } ?: run {
            // Without a coin wrapper all three reward views are hidden, whatever the study time.
            headerView.findViewById<ReportStudyTimeView>(R.id.study_time_layout).visibility = View.GONE
            headerView.findViewById<TextView>(R.id.session_report_exp_text).visibility = View.GONE
            headerView.findViewById<TextView>(R.id.session_report_coin_text).visibility = View.GONE
        }
        // Hooks the postponed enter transition to the summary text so the transition starts once
        // the header is laid out.
        waitForPreDraw(headerView.findViewById(R.id.session_report_summary_text))
        return headerView
    }

    private fun createFooterView(): View {
        val footerView = LayoutInflater.from(context)
                .inflate(R.layout.session_footer_assignment_report_feedback, requireView().findViewById<RecyclerView>(R.id.recycler_view), false)
        footerView
                .findViewById<SessionFeedbackView>(R.id.feedbackView)
                .bind(
                        requireView().findViewById<RecyclerView>(R.id.recyclerView), feedbackExtraId,
                        15, R.string.session_assignment_report_feedback_success,
                        R.string.session_assignment_report_feedback_tip,
                        listOf(report.reportQuestion!!),
                        report.feedbackQuestion)

        // While the typed-feedback input is showing, the list jumps to its last item (the footer)
        // and the bottom buttons are hidden so they do not cover it.
        footerView.findViewById<SessionFeedbackView>(R.id.feedbackView).onTypeContentShowCallback = {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(adapter.itemCount - 1)
            requireView().findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.GONE
        }

        // Restores the bottom buttons when the typed input closes.
        footerView.findViewById<SessionFeedbackView>(R.id.feedbackView).onTypeContentDismissCallback = {
            requireView().findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.VISIBLE
        }

        return footerView
    }

    // Starts the postponed enter transition once the given view is about to be drawn.
    private fun waitForPreDraw(startView: View) {
        startView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed before doing anything so the transition is started once, on the first
                // pre-draw only.
                startView.viewTreeObserver.removeOnPreDrawListener(this)
                // Only runs on API levels strictly above LOLLIPOP; returning true lets the frame
                // draw either way.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    requireActivity().startPostponedEnterTransition()
                }
                return true
            }
        })
    }

    private fun buildItems(report: AssignmentReport): List<MultiItemEntity> {
        val items = mutableListOf<MultiItemEntity>()
        // Rows are built in a fixed order: an optional bot lesson row first, then a group of rows
        // for each open speaking answer.
        report.autoActivity?.let {
            items.add(BotLesson(it.count, it.correctRate))
        }
        report.openSpeaking
                ?.takeUnless { it.isEmpty() }
                ?.forEachIndexed { index, speaking ->
                    val question = speaking.question
                    // The user's avatar is used as the header image of every speaking row, with
                    // null avatars turned into an empty value by orEmpty.
                    val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).user
                    val headerUrl = user.avatar.orEmpty()
                    val audioUrl = speaking.userAnswerAudio
                    items.add(OpenSpeaking(index, question, headerUrl, audioUrl, null, null))
                    // A teacher review row follows the speaking row for every status other than 4.
                    if (speaking.status != 4) {
                        items.add(TeacherReview(speaking.teacherAvatar, speaking.teacherCheckAudio, speaking.teacherCheckText, speaking.status, null, null))
                    }
                    speaking.refAnswer?.let { refAnswer ->
                        if (refAnswer.isNotEmpty()) {
                            // Only the first reference answer is shown at index 0; an expand row
                            // carrying the speaking index is added when more exist, and
                            // expandSpeakingItem later swaps it for the rest.
                            items.add(IndexedText(0, refAnswer.first()))
                            if (refAnswer.size > 1) {
                                items.add(AssignmentIndexItem(index))
                            }
                        }
                    }
                }
        return items

    }

    override fun onSizeChanged(bottomInset: Int, height: Int) {
        // Padding is only reset when the bottom inset changed, keeping the other three paddings as
        // they are.
        if (requireView().findViewById<ConstraintLayout>(R.id.rootAssignmentReportView).paddingBottom != bottomInset) {
            requireView().findViewById<ConstraintLayout>(R.id.rootAssignmentReportView).setPadding(
                    requireView().findViewById<ConstraintLayout>(R.id.rootAssignmentReportView).paddingLeft,
                    requireView().findViewById<ConstraintLayout>(R.id.rootAssignmentReportView).paddingTop,
                    requireView().findViewById<ConstraintLayout>(R.id.rootAssignmentReportView).paddingRight, bottomInset)
            // Keep the end of the list visible above the bottom inset.
            if (bottomInset > 0) {
                // Posted so the scroll runs after the new padding has been laid out; it targets
                // the last adapter item, which includes header and footer.
                requireView().findViewById<RecyclerView>(R.id.recyclerView).post {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(
                            adapter.itemCount - 1)
                }
            }
        }
    }

    companion object {
        private const val ARG_REPORT = "arg_report"
        private const val EXTRA_SESSION_FROM = "extra_session_from"
        private const val EXTRA_COIN_WRAPPER = "extra_coin_wrapper"
        private const val EXTRA_SESSION_ID = "extra_session_id"
        private const val ARG_NEED_SHOW_VIP_ENTRANCE = "arg_need_show_vip_entrance"

        /**
         * Packs all inputs into the arguments bundle so they survive fragment recreation; the lazy
         * fields above read them back with the same keys.
         */
        fun newInstance(
                report: AssignmentReport,
                coin: CoinWrapper?,
                sessionFrom: Int,
                sessionId: String?,
                needShowVipEntrance: Boolean
        ): AssignmentReportFragment =
                AssignmentReportFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_REPORT, report)
                        putInt(EXTRA_SESSION_FROM, sessionFrom)
                        putParcelable(EXTRA_COIN_WRAPPER, coin)
                        putString(EXTRA_SESSION_ID, sessionId)
                        putBoolean(ARG_NEED_SHOW_VIP_ENTRANCE, needShowVipEntrance)
                    }
                }
    }
}
