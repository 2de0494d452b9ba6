/*
 * Shows the user's collected sessions as a list grouped under category titles, with a progress
 * header, a no-more footer and an empty view. Each onResume calls fetchData, which loads the
 * collection detail on the io scheduler and shows the loading state. On success it passes the
 * result to setupAdapter, which counts the sessions, builds the three extra views and fills a
 * SessionListAdapter from buildListItems. Failures reach ErrorRetryHandler, which shows the error
 * state with a retry callback. The header's review button and each row launch a collection session
 * through SessionController.
 */
package com.liulishuo.lingodarwin.collection.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.RetryErrorConsumer
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.collection.R
import com.liulishuo.lingodarwin.collection.session.api.CollectionSessionApi
import com.liulishuo.lingodarwin.collection.session.data.SessionItem2
import com.liulishuo.lingodarwin.collection.session.data.TitleItem
import com.liulishuo.lingodarwin.collection.session.data.remote.CollectionSessions
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.profile.api.CommercialPage
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_collection_lesson_list.*
import kotlinx.android.synthetic.main.header_collection_lesson.view.*
import kotlinx.android.synthetic.main.view_collection_lesson_emtpy.view.*

class CollectionLessonFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_collection_lesson_list, container, false)
        // Page tracking wraps the view when enabled for this fragment
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this, ThanosConfig.current(), thanos_random_page_id_fragment_sakurajiang, view
            )
        } else {
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Page titles from NccNavigator are spread into the UMS context; a null list becomes an
        // empty array, so the spread always has an array to expand.
        initUmsContext(
            "darwin", "review_favorite_list",
            *(ServiceLocator.get(NccNavigator::class.java).getPageTitles(24)
                ?.toTypedArray() ?: arrayOf())
        )
        // Places the commercial page into flCommercialContainer through the child fragment
        // manager, so it lives inside this fragment.
        ServiceLocator.get(NccNavigator::class.java)
            .showCommercialPage(
                childFragmentManager,
                flCommercialContainer,
                CommercialPage.COLLECTION,
                24
            )
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onViewCreated reloads the list each time the fragment
        // resumes, for example after returning from a session launched by a row.
        fetchData()
    }

    private fun fetchData() {
        // Errors are routed through retryByTrigger to ErrorRetryHandler. The loading state hides
        // the list until data arrives, and success reverses that before the adapter is built.
        val subscription = DWApi.get().getService(CollectionSessionApi::class.java)
            .fetchDetail()
            .subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
            .retryByTrigger(ErrorRetryHandler())
            .doOnSubscribe {
                loadingLayout.showLoading()
                recyclerView.visibility = View.GONE
            }
            .subscribe({
                recyclerView.visibility = View.VISIBLE
                loadingLayout.showContent()

                setupAdapter(it)
            }, ErrorLogger)

        // Ties the subscription to this fragment's composite disposable instead of leaving it
        // unmanaged.
        addToCompositeDisposable(subscription, this)
    }

    private fun setupAdapter(sessions: CollectionSessions) {
        // Total sessions across all milestones; a null milestone list or a null session list
        // counts as 0, so child lists of sizes 3 and null give 3.
        val sessionCount =
            sessions.mileStoneOfActivityCollection?.sumBy { it.sessionOfActivityCollection?.size ?: 0 }
                ?: 0

        val adapter = SessionListAdapter(sessionCount, requireActivity()).apply {
            addHeaderView(createHeaderView(sessionCount, sessions))
            addFooterView(createFooterView())
            setEmptyView(createEmptyView(sessions))
            replaceData(buildListItems(sessions))
            // False keeps the header from showing together with the empty view.
            setHeaderAndEmpty(false)
        }
        recyclerView.adapter = adapter
    }

    private fun createEmptyView(sessions :CollectionSessions): View {
        // Inflated against recyclerView without attaching, so it gets the list's layout params
        // while the adapter places it; its text is formatted with maxActivityCount.
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.view_collection_lesson_emtpy, recyclerView, false)
        emptyView.emptyTextView.text = requireContext()
            .getString(R.string.collection_empty_text, sessions.maxActivityCount)

        return emptyView
    }

    private fun createFooterView(): View {
        val footerView =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.footer_no_more, recyclerView, false)
        return footerView
    }

    private fun createHeaderView(sessionCount: Int, sessions: CollectionSessions): View {
        val headerView =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.header_collection_lesson, recyclerView, false)
        // Full when activityCount reaches maxActivityCount, so the bar is pinned at 1; otherwise
        // the bar shows the ratio, for example 30 of 60 gives 0.5. A maxActivityCount of 0 with a
        // non-negative activityCount takes the full branch, so the division is not reached.
        if (isCollectionFull(sessions)) {
            headerView.progressTextView.setText(R.string.collection_collect_full)
            headerView.progressStateTextView.visibility = View.GONE
            headerView.progressBar.setPercent(1F)
        } else {
            headerView.progressTextView.text = requireContext()
                .getString(R.string.collection_collect_size, sessions.activityCount, sessions.maxActivityCount)
            headerView.progressStateTextView.visibility = View.VISIBLE
            headerView.progressBar.setPercent(sessions.activityCount.toFloat() / sessions.maxActivityCount)
        }
        headerView.reviewButton.setOnClickListener {
            // Records a review of the whole collection, with is_all set to true and the totals,
            // before launching. Rows send is_all set to false with their own counts.
            doUmsAction(
                "start_review", "is_all" to "true",
                "activity_count" to "${sessions.activityCount}",
                "session_count" to "$sessionCount"
            )
            ServiceLocator.get(SessionController::class.java)
                .launchCollectionSession(requireActivity(), "", 0L)
            BehaviorTracker.hit(it)
        }
        return headerView
    }

    @VisibleForTesting
    fun buildListItems(sessions: CollectionSessions): List<MultiItemEntity> {
        return mutableListOf<MultiItemEntity>().apply {
            sessions.mileStoneOfActivityCollection?.forEach {
                it.sessionOfActivityCollection?.let { children ->
                    add(TitleItem(
                        getString(
                            R.string.collection_category_description,
                            it.label, it.title, it.activityCount
                        )
                    ))

                    addAll(children.mapIndexed { index, item ->
                        SessionItem2(
                            item.sessionID,
                            item.name,
                            item.label,
                            item.icon,
                            item.activityCount,
                            item.containVoiceRecording,
                            index != (children.size - 1)
                        )
                    })
                }
            }
        }
    }

    private fun isCollectionFull(sessions: CollectionSessions) =
        sessions.activityCount >= sessions.maxActivityCount

    companion object {
        fun createFragment(): CollectionLessonFragment {
            return CollectionLessonFragment()
        }
    }

    // Inner so it can reach loadingLayout. On error it shows the error state and wires the retry
    // button to this consumer's retry().
    private inner class ErrorRetryHandler : RetryErrorConsumer() {
        override fun accept(error: Throwable) {
            loadingLayout.showError()
            loadingLayout.setRetryCallback      { retry() }
        }
    }

    // Logs errors delivered to the subscriber's error callback; as a stateless object, one
    // instance serves every fetch.
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            AppLogger.error("RxExtensions", t, "Single2.onError")
        }
    }
}
