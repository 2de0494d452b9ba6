/*
 * Shows the notes of one activity in a list, with optional feedback and ask rows. newInstance
 * packs every setting into the arguments bundle, onCreate copies them into fields, and
 * onViewCreated builds the row list and the adapter. A tap on a feedback button returns through
 * feedback. That method saves the choice in ActivityNoteCache, which the adapter reads on the next
 * bind, then logs the choice and sends it to FeedbackApi.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.ex.toBitmapByDrawCanvas
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.dispatch.BaseExerciseActivity
import com.liulishuo.lingodarwin.exercise.base.data.remote.Question
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.api.FeedbackApi
import com.liulishuo.lingodarwin.session.model.remote.FeedbackRequest
import com.liulishuo.lingodarwin.session.util.ActivityNoteCache
import com.liulishuo.lingodarwin.ui.util.BitmapSaver
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import kotlinx.android.synthetic.main.fragment_comp_note.*

class NoteFragment : BaseFragment() {

    private val explanationType by lazy { requireArguments().getInt(EXTRA_EXPLANATION_TYPE) }
    private var hasSelectedQa = false
    // The adapter receives the value this holds when setupRecyclerView runs, so it must be set
    // before the view is created; later changes do not reach that adapter.
    var askCallback: (() -> Unit)? = null
    private var activityId = ""
    // The same list object is extended with the extra rows in setupRecyclerView and then given to
    // the adapter.
    private var noteList: ArrayList<ActivityNoteItem> = ArrayList()
    private var showFeedback: Boolean = true
    private var showQa: Boolean = true
    companion object {
        private const val EXTRA_ACTIVITY_ID = "extra_activity_id"
        private const val ARG_NOTE_LIST = "arg_note_list"
        private const val EXTRA_HAS_SELECTED_QA = "extra_has_selected_qa"
        private const val EXTRA_EXPLANATION_TYPE = "extra_explanation_type"
        private const val EXTRA_SHOW_QA = "extra_show_qa"
        private const val EXTRA_SHOW_FEEDBACK = "extra_show_feedback"

        fun newInstance(
            hasSelectedQa: Boolean,
            activityId: String,
            explanationType: Int,
            noteList: ArrayList<ActivityNoteItem>,
            showFeedback: Boolean,
            showQa: Boolean
        ): NoteFragment {
            val fragment = NoteFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_ACTIVITY_ID, activityId)
            bundle.putParcelableArrayList(ARG_NOTE_LIST, noteList)
            bundle.putBoolean(EXTRA_HAS_SELECTED_QA, hasSelectedQa)
            bundle.putInt(EXTRA_EXPLANATION_TYPE, explanationType)
            bundle.putBoolean(EXTRA_SHOW_QA, showQa)
            bundle.putBoolean(EXTRA_SHOW_FEEDBACK, showFeedback)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fallbacks apply only when the fragment has no arguments at all. With a bundle
        // present, a missing boolean key reads as false, so the show flags default to true only in
        // that case.
        activityId = arguments?.getString(EXTRA_ACTIVITY_ID) ?: ""
        noteList = arguments?.getParcelableArrayList(ARG_NOTE_LIST) ?: ArrayList()
        hasSelectedQa = arguments?.getBoolean(EXTRA_HAS_SELECTED_QA) ?: false
        showQa = arguments?.getBoolean(EXTRA_SHOW_QA) ?: true
        showFeedback = arguments?.getBoolean(EXTRA_SHOW_FEEDBACK) ?: true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When ThanosSwitch marks this fragment, the inflated view is passed to
        // ThanosFragmentDispatcher, and its return value becomes the fragment's view.
        return inflater.inflate(R.layout.fragment_comp_note, container, false).run {
            if (ThanosSwitch.isFragment(this@NoteFragment)) ThanosFragmentDispatcher.notifyViewCreated(
                this@NoteFragment,
                ThanosConfig.getMicroSecondTime(),
                thanos_random_page_id_fragment_sakurajiang,
                this
            ) else this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()

        (requireContext() as? UmsActionHost)?.doUmsAction(
            "comp_tip_show",
            "activity_id" to activityId,
            "show_time" to System.currentTimeMillis().toString()
        )
    }

    private fun setupRecyclerView() {

        // An empty list gets a single placeholder and no feedback row; otherwise a feedback row is
        // appended when showFeedback is set. The ask row always goes last, unless explanationType
        // is 15 or showQa is off. For example, two notes with both flags on and type 3 give text,
        // text, feedback, ask. An empty list with type 15 gives just the placeholder.
        if (noteList.isEmpty()) {
            noteList.add(ActivityNoteItem(ActivityNoteAdapter.ITEM_TYPE_EMPTY, ""))
        } else {
            if (showFeedback) {
                noteList.add(ActivityNoteItem(ActivityNoteAdapter.ITEM_TYPE_FEEDBACK, ""))
            }
        }

        if (explanationType != 15 && showQa) {
            noteList.add(ActivityNoteItem(ActivityNoteAdapter.ITEM_TYPE_ASK, ""))
        }

        recyclerView.layoutManager = LinearLayoutManager(context)



        // The trailing lambda is goAsk: it logs the click, draws the window's decor view into a
        // bitmap and saves it to the screenshot folder. It opens the ask screen with that path
        // only if the bitmap and path are non-null and the host is a BaseExerciseActivity.
        val adapter = ActivityNoteAdapter(
            noteList,
            hasSelectedQa,
            activityId,
            ::feedback,
            askCallback
        ) {
            (requireContext() as? UmsActionHost)?.doUmsAction(
                "click_ask",
                "activity_id" to activityId
            )

            activity?.window?.decorView?.toBitmapByDrawCanvas()?.run {
                val path = BitmapSaver.save(this, AppConstants.getScreenShotDir(requireContext()))
                path?.run {
                    (activity as? BaseExerciseActivity)?.startTipAskActivity(path)
                }
            }
        }
        recyclerView.adapter = adapter
    }

    // Saving to the cache first lets a rebind of the feedback row show this choice. The request
    // carries the question ordinal, the button label and the activity id as extraId.
    private fun feedback(good: Boolean, feedback: String) {
        ActivityNoteCache.saveCollectState(activityId, good)

        (requireContext() as UmsActionHost).doUmsAction(
            "comp_tip_feedback",
            "feedback_result" to if (good) "good" else "bad",
            "activity_id" to activityId
        )

        val request = FeedbackRequest(
            Question.COMP_TIP_FEEDBACK.ordinal,
            feedback,
            extraId = activityId
        )

        DWApi.getService(FeedbackApi::class.java)
            .sendFeedback(request)
            .subscribe(BaseSubscriber())
    }
}
