/*
 * Lists selected questions whose answers are fetched from InquireApi on demand when a row is
 * expanded. Question data comes from the fragment arguments in onCreate and becomes
 * ExpandableAnswerItem rows in onViewCreated. The click listener toggles isExpand, and fetchAnswer
 * updates each item's state and answer and rebinds that one row. A footer lets the user screenshot
 * the window and open the ask screen in BaseExerciseActivity. The activity and session ids are
 * attached to the logged actions.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.toBitmapByDrawCanvas
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.dispatch.BaseExerciseActivity
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.api.InquireApi
import com.liulishuo.lingodarwin.session.model.remote.SelectedQuestion
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.lingodarwin.ui.util.BitmapSaver
import kotlinx.android.synthetic.main.fragment_selected_question.*
import kotlinx.android.synthetic.main.item_show_note_ask.view.*

class SelectedQaFragment : BaseFragment() {
    companion object {
        /**
         * sessionId may be null, and the lazy properties then read it back as null.
         */
        fun newInstance(
            list: ArrayList<SelectedQuestion>,
            activityId: String,
            sessionId: String?
        ): SelectedQaFragment {
            return SelectedQaFragment().apply {
                val bundle = Bundle()
                bundle.putParcelableArrayList("arg_selected_question", list)
                bundle.putString("extra_activity_id", activityId)
                bundle.putString("extra_session_id", sessionId)
                arguments = bundle
            }
        }
    }

    // Read once on first access, and throws if the fragment has no arguments.
    private val sessionId: String? by lazy { requireArguments().getString("extra_session_id") }

    private val activityId: String? by lazy { requireArguments().getString("extra_activity_id") }

    // Stays null when the arguments hold no list, which onViewCreated turns into an empty adapter.
    private var selectedQuestions: ArrayList<SelectedQuestion>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedQuestions = arguments?.getParcelableArrayList<SelectedQuestion>(
            "arg_selected_question"
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_selected_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removing the item animator makes notifyItemChanged rebind rows in place, without
        // RecyclerView's default change crossfade.
        recyclerView.itemAnimator = null

        val adapter = SelectedQAAdapter(requireContext())

        adapter.replaceData(
            selectedQuestions?.map {
                // Every row starts with state 2 and a blank answer, so its first expand always
                // triggers a fetch.
                ExpandableAnswerItem(
                    id = it.id,
                    content = it.content,
                    state = 2,
                    answer = ""
                )
            } ?: emptyList()
        )

        // The footer's divider line is shown only when at least one question row exists.
        adapter.setFooterView(createFooterView(adapter.data.isNotEmpty()))
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            if (item is ExpandableAnswerItem) {
                if (view.id == R.id.expandButton) {
                    if (item.isExpand) {
                        item.isExpand = false
                        adapter.notifyItemChanged(position)
                    } else {
                        item.isExpand = true
                        (requireContext() as? UmsActionHost)?.doUmsAction(
                            "view_answer",
                            "question_id" to item.id,
                            "activity_id" to activityId,
                            "darwin_session_id" to sessionId
                        )
                        // A fetched answer is kept on the item, so collapsing and expanding again
                        // just rebinds without a second request.
                        if (item.answer.isBlank()) {
                            fetchAnswer(adapter, item, position)
                        } else {
                            adapter.notifyItemChanged(position)
                        }
                    }
                } else if (view.id == R.id.retryTextView) {
                    // Retry fetches again whatever the current expand state.
                    fetchAnswer(adapter, item, position)
                }
            }
        }

        recyclerView.adapter = adapter
    }

    // Requests the answers for item.id, keeps the first one and moves the item through states: 1
    // while loading, 0 with the answer on success, 2 on failure.
    private fun fetchAnswer(adapter: SelectedQAAdapter, item: ExpandableAnswerItem, position: Int) {
        val single = DWApi.getService(InquireApi::class.java)
            .getSelectedAnswers(item.id)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.main())
            .map {
                // Kotlin's first() throws on an empty list, which sends the request down the error
                // path and resets the state to 2.
                it.first()
            }
            .doOnSubscribe {
                // Runs on the thread that calls subscribe, which is the click handler's main
                // thread here, so touching the adapter is allowed.
                item.state = 1
                adapter.notifyItemChanged(position)
            }
            .doOnError {
                item.state = 2
                adapter.notifyItemChanged(position)
            }

        single
            .subscribe({
                // The row is rebound only after both state and answer are set, so it never shows
                // state 0 with a blank answer.
                item.state = 0
                item.answer = it.content
                adapter.notifyItemChanged(position)
            }, {
                // The state was already reset in doOnError, so this handler only logs.
                AppLogger.logError("RxExtensions", it, "Single2.onError")
            })
            .addToCompositeDisposable(this)
    }

    // Inflated with recyclerView as the parent for layout params but not attached, so the adapter
    // can add it as its footer.
    private fun createFooterView(visible: Boolean): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_show_note_ask,
            recyclerView, false
        )
        if (visible) {
            view.line.visibility = View.VISIBLE
        } else {
            view.line.visibility = View.GONE
        }
        view.item_tip_ask_button.safeClick {
            (requireContext() as? UmsActionHost)?.doUmsAction(
                "click_ask",
                "activity_id" to activityId
            )
            // Captures the current screen and hands the saved file to the exercise activity
            activity?.window?.decorView?.toBitmapByDrawCanvas()?.let { bitmap ->
                val outputFile = AppConstants.getScreenShotDir(requireContext())
                // If saving yields no path, or the host is not a BaseExerciseActivity, the click
                // only logs the action.
                BitmapSaver.save(bitmap, outputFile)?.let { path ->
                    (activity as? BaseExerciseActivity)?.startTipAskActivity(path)
                }
            }
        }
        return view
    }
}
