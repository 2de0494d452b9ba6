/*
 * Lists the user's unfinished dubbing drafts and keeps the screen in step with DubbingDraftStore.
 * The adapter emits delete requests and clicks. Deletes run one at a time: the row is removed at
 * once, then the store deletes the draft. Clicks open either a preview or the download screen.
 * Each reloadSubject emission (from onResume or the loading view's retry) refreshes the store. The
 * store's UI state and whether any page has items combine into a ViewState that shows exactly one
 * of the list, loading or empty views.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.dubbingcourse.DubbingCourseResource
import com.liulishuo.lingodarwin.dubbingcourse.DubbingDraftStore
import com.liulishuo.lingodarwin.dubbingcourse.UiState
import com.liulishuo.lingodarwin.dubbingcourse.model.UserDubbingDraft
import com.liulishuo.lingodarwin.dubbingcourse.model.partitioned
import com.liulishuo.lingodarwin.dubbingcourse.models.PagedModel
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import kotlin.NoWhenBranchMatchedException

class DubbingDraftListActivity : LightStatusBarActivity() {
    /**
     * Each emission triggers one store refresh. It is a PublishSubject, so it only reaches the
     * subscription made in onCreate, which runs before the first onResume.
     */
    private val reloadSubject = PublishSubject.create<Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initUmsContext("dubbing", "dubbing_incomplete_work")

        setContentView(DubbingCourseResource.layout.activity_dubbing_draft_list)

        ScreenHelper.setStatusBarColor(
            this,
            ContextCompat.getColor(this, DubbingCourseResource.color.lls_white)
        )

        findViewById<View>(DubbingCourseResource.id.iv_back).setOnClickListener { view ->
            onBackPressed()
            BehaviorTracker.trackViewClick(view)
        }

        findViewById<View>(DubbingCourseResource.id.completed).setOnClickListener { view ->
            doUmsAction("click_complete_work")
            MyLessonWorksActivity.launch(this)
            BehaviorTracker.trackViewClick(view)
        }


        val recyclerView = findViewById<RecyclerView>(DubbingCourseResource.id.recyclerView)
        val adapter = com.liulishuo.lingodarwin.dubbingcourse.activity.Adapter(this)

        // concatMapCompletable runs deletions one after another, so each index is computed against
        // the list the previous deletion left. DROP discards requests beyond what that operator
        // has requested. After a failed delete, retry resubscribes so later requests are still
        // handled.
        addDisposable(
            adapter.deleteRequests()
                .toFlowable(BackpressureStrategy.DROP)
                .concatMapCompletable(com.liulishuo.lingodarwin.dubbingcourse.activity.DubbingDraftListActivity.DraftDeleter(adapter))
                .retry()
                .subscribe()
        )

        // Observed on the main thread because the handler starts activities.
        addDisposable(
            adapter.clickEvents()
                .observeOn(SchedulerProvider.mainThread())
                .retry()
                .subscribe(
                    com.liulishuo.lingodarwin.dubbingcourse.activity.DubbingDraftListActivity.DraftClickHandler(
                        adapter,
                        this
                    )
                )
        )

        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)

        val loadingView = findViewById<LoadingView>(DubbingCourseResource.id.loadingLayout)
        val emptyView = findViewById<View>(DubbingCourseResource.id.empty)

        loadingView.setRetryCallback {
            reloadSubject.onNext(Unit)
        }

        // Refreshes run one at a time and their results are dropped. The screen reads the outcome
        // through uiState() instead.
        addDisposable(
            reloadSubject
                .toFlowable(BackpressureStrategy.DROP)
                .observeOn(SchedulerProvider.mainThread())
                .concatMapCompletable(
                    ReloadDraftsMapper
                )
                .retry()
                .subscribe()
        )

        // Becomes true once any page holds at least one item. startWith(false) lets combineLatest
        // emit before the first page arrives.
        val hasDrafts = DubbingDraftStore.pagedDrafts()
            .map(NonEmptyDraftsChecker)
            .distinctUntilChanged()
            .startWith(false)
            .toFlowable(BackpressureStrategy.BUFFER)

        // distinctUntilChanged skips repeated states. onBackpressureLatest keeps only the newest
        // state when the main thread falls behind.
        addDisposable(
            Flowable.combineLatest(
                DubbingDraftStore.uiState(),
                hasDrafts,
                ViewStateCombiner
            )
                .distinctUntilChanged()
                .retry()
                .onBackpressureLatest()
                .observeOn(SchedulerProvider.mainThread())
                .retry()
                .subscribe(
                    com.liulishuo.lingodarwin.dubbingcourse.activity.DubbingDraftListActivity.ViewStateRenderer(
                        recyclerView,
                        loadingView,
                        emptyView
                    )
                )
        )
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including returning from a screen opened by a click.
        reloadSubject.onNext(Unit)
    }

    private class DraftDeleter(val adapter: com.liulishuo.lingodarwin.dubbingcourse.activity.Adapter) :
        Function<UserDubbingDraft, Completable> {
        override fun apply(draft: UserDubbingDraft): Completable {
            return Completable.defer {
                // indexOf relies on UserDubbingDraft equality. It gives -1 when the draft is
                // already gone, for example on a repeated request, and then nothing is deleted.
                val removedIndex = adapter.drafts.indexOf(draft)

                if (removedIndex < 0) {
                    Completable.complete()
                } else {
                    // Remove the draft from the list right away, then delete it from the store.
                    val newData = adapter.drafts.toMutableList()
                    newData.removeAt(removedIndex)

                    // A new list is assigned rather than mutating the one the adapter holds.
                    adapter.drafts = newData

                    adapter.dispatch(DubbingDraftStore.DraftAction.Removed)
                    // Adapter positions count header rows first, so with one header the draft at
                    // index 0 is removed at position 1.
                    adapter.notifyItemRemoved(removedIndex + adapter.headerCount())
                    // The row is not restored when deletion fails. The error is shown as a toast
                    // and then propagates, and retry in the pipeline resubscribes.
                    DubbingDraftStore.deleteDraft(draft)
                        .observeOn(SchedulerProvider.mainThread()).doOnComplete {
                            ToastUtil.show(
                                adapter.context,
                                adapter.context.getString(
                                    DubbingCourseResource.string.dubbing_draft_delete_toast,
                                    draft.title
                                )
                            )
                        }
                        .doOnError {
                            ToastUtil.show(
                                adapter.context,
                                adapter.context.getString(
                                    DubbingCourseResource.string.dubbing_draft_delete_failure_toast
                                )
                            )
                        }
                }
            }.subscribeOn(SchedulerProvider.mainThread())
        }
    }

    private object ReloadDraftsMapper :
        Function<Unit, Completable> {
        override fun apply(t: Unit): Completable {
            // Only completion or failure of the refresh is kept.
            return DubbingDraftStore.refreshDrafts()
                .ignoreElement()
        }
    }

    private object NonEmptyDraftsChecker :
        Function<Pair<List<PagedModel<UserDubbingDraft>>, DubbingDraftStore.DraftAction>, Boolean> {
        override fun apply(
            pair: Pair<List<PagedModel<UserDubbingDraft>>, DubbingDraftStore.DraftAction>
        ): Boolean {
            // Only the page list is used. The DraftAction half of the pair is ignored.
            val (drafts) = pair
            return drafts.any { it.items.isNotEmpty() }
        }
    }

    /**
     * Maps (uiState, loadMoreState) plus whether drafts exist to a ViewState. For example, (Idle,
     * Loading) with drafts gives list, and the same pair without drafts gives loading.
     */
    private object ViewStateCombiner : BiFunction<Pair<UiState, UiState>, Boolean, ViewState> {
        override fun apply(t1: Pair<UiState, UiState>, t2: Boolean): ViewState {

            val (uiState, loadMoreState) = t1
            val notEmpty = t2

            // Branch order matters: the Idle and Loading checks with drafts must come before their
            // fallbacks to loading and empty.
            return when {
                uiState == UiState.Idle
                        && loadMoreState is UiState.Loading
                        && notEmpty -> ViewState.list
                uiState == UiState.Idle -> ViewState.loading
                uiState == UiState.Loading
                        && notEmpty -> ViewState.list
                // A Loading state with no drafts shows the empty view, not the loading view.
                uiState == UiState.Loading -> ViewState.empty
                uiState is UiState.Failure -> ViewState.error

                else -> {
                    // Any other UiState subtype raises an error in combineLatest, which the retry
                    // operators answer by resubscribing.
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    private class ViewStateRenderer(
        private val recyclerView: RecyclerView,
        private val loadingView: LoadingView,
        private val emptyView: View
    ) : Consumer<ViewState> {

        override fun accept(viewState: ViewState) {
            // Only the list state shows the RecyclerView.
            recyclerView.visibility = if (viewState == ViewState.list) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The loading view serves both the loading and error states and switches its mode
            // below.
            loadingView.visibility = if (setOf(ViewState.loading, ViewState.error).contains(viewState)) {
                View.VISIBLE
            } else {
                View.GONE
            }

            emptyView.visibility = if (viewState == ViewState.empty) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // For list and empty, the loading view's mode is left unchanged since it is hidden.
            if (viewState == ViewState.error) {
                loadingView.showError()
            } else if (viewState == ViewState.loading) {
                loadingView.showLoading()
            }
        }
    }

    private class DraftClickHandler(
        private val adapter: com.liulishuo.lingodarwin.dubbingcourse.activity.Adapter,
        private val activity: DubbingDraftListActivity
    ) : Consumer<UserDubbingDraft> {

        override fun accept(draft: UserDubbingDraft) {
            // type is "1" while fewer parts are finished than exist, else "2". For example, 2 of 3
            // finished gives "1".
            activity.doUmsAction("click_work_status", mapOf("work_id" to draft.lessonId, "type" to if (draft.finishedPartCount < draft.totalPartCount) "1" else "2"))

            // Only a non-partitioned draft with every part finished opens the preview. All others
            // go to the download screen.
            if (!draft.partitioned() && draft.totalPartCount <= draft.finishedPartCount) {
                UserWorkPreviewActivity.launch(
                    adapter.context,
                    draft.lessonId,
                    null,
                    null
                )
            } else {
                // Skips the finished parts to find the first unfinished one. For example, with 2
                // of 4 finished it takes the third part's id. The result is null when no part
                // remains or the id is blank.
                val partId = draft
                    .parts
                    .drop(draft.finishedPartCount)
                    .firstOrNull()
                    ?.partId
                    ?.takeUnless(String::isBlank)

                DubbingCourseDownloadActivity.start(
                    adapter.context,
                    draft.lessonId,
                    null,
                    partId
                )
            }
        }
    }
}
