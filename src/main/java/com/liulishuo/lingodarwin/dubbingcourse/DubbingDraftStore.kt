/*
 * Keeps the dubbing drafts in reactive state shared across the app: the latest draft, the loaded
 * pages of the draft list with what last changed them, and the state of page requests. Page loads
 * fetch 20 drafts a page from DubbingCourseApi, verify each one, and write the result into the
 * pages subject on draftsScheduler. Each request is handed to cacheWithSignal together with
 * pageRequests, whose flowables the init block runs one after another. clear() resets both draft
 * subjects and bumps a counter that late page results check before appending, and logging out
 * triggers it. deleteDraft removes a draft on the server, then its local files and rows, then
 * removes it from both subjects.
 */
package com.liulishuo.lingodarwin.dubbingcourse

import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.dubbingcourse.db.DubbingCourseDB
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseApi
import com.liulishuo.lingodarwin.dubbingcourse.model.Optional
import com.liulishuo.lingodarwin.dubbingcourse.model.UserDubbingDraft
import com.liulishuo.lingodarwin.dubbingcourse.models.PagedModel
import com.liulishuo.lingodarwin.dubbingcourse.models.RawUserDubbingDraft
import com.liulishuo.lingodarwin.dubbingcourse.models.practiceModelWithoutPart
import com.liulishuo.lingodarwin.dubbingcourse.models.verified
import com.liulishuo.lingodarwin.dubbingcourse.models.practiceModel
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

object DubbingDraftStore {

    /**
     * Starts as none, so subscribers get an empty draft before any request finishes.
     */
    private val latestDraftSubject: BehaviorSubject<Optional<UserDubbingDraft>> =
            BehaviorSubject.createDefault(Optional.none())
    /**
     * Has no initial value, so value stays null until refreshDrafts, firstPage or clear emits;
     * firstPage then asks for page 1.
     */
    private val pagesSubject: BehaviorSubject<Pair<List<PagedModel<UserDubbingDraft>>, DraftAction>> = BehaviorSubject.create()
    private val stateSubject = BehaviorSubject.createDefault<ServiceState>(ServiceState.Success)
    /**
     * Bumped by each clear(); firstPage reads it before its request and again on success, and
     * drops results that arrive after a clear.
     */
    private val clearCount = AtomicInteger(0)

    /**
     * Holds the page-request loop, the logout subscription and the connection of stateChanges, and
     * is exposed as disposable.
     */
    private val disposables = CompositeDisposable()

    /**
     * Pairs each state with the one before by zipping the subject with itself shifted by a leading
     * Success: emissions Success, Loading, Success give (Success, Success), (Loading, Success),
     * (Success, Loading). replay(1) gives late subscribers the last pair, and autoConnect connects
     * on the first subscriber and adds that connection to disposables.
     */
    private val stateChanges: Flowable<Pair<ServiceState, ServiceState>> = stateSubject.run {
        zipWith(startWith(ServiceState.Success)) { l, r ->
            l to r
        }.toFlowable(BackpressureStrategy.BUFFER).replay(1).autoConnect(1) {
            disposables.add(it)
        }
    }

    /**
     * Latest-draft writes in latestDraftRequest and deleteDraft move onto the first scheduler;
     * page writes in refreshDrafts, firstPage and deleteDraft move onto the second.
     */
    private val latestDraftScheduler = Schedulers.computation().asSingleWorkerScheduler()
    private val draftsScheduler = Schedulers.computation().asSingleWorkerScheduler()

    /**
     * LATEST keeps only the newest draft under backpressure, and switchMapSingle drops a
     * verification still running when a newer draft arrives; none maps straight to none.
     */
    private val latestDraftFlow: Flowable<Optional<UserDubbingDraft>> =
            latestDraftSubject.toFlowable(BackpressureStrategy.LATEST).observeOn(
                    latestDraftScheduler
            ).switchMapSingle {
                it.value?.verified() ?: Single.just(Optional.none())
            }

    /**
     * refreshDrafts and firstPage pass this to cacheWithSignal, and the init block subscribes to
     * the flowables it emits.
     */
    private val pageRequests: PublishSubject<Flowable<*>> = PublishSubject.create()

    init {
        // concatMap starts the next request only when the one before ends, and retry resubscribes
        // after an error, so one failed request does not end the loop.
        disposables.add(pageRequests.toFlowable(BackpressureStrategy.BUFFER).concatMap {
            it
        }.retry().subscribe())

        // drops the cached drafts once no user is logged in
        disposables.add(
                ServiceLocator.get(LoginAndRegisterApi::class.java)
                        .loggedOut
                        .retry()
                        .filter { it.id.isNullOrBlank() }
                        .subscribe {
                            clear()
                        }
        )
    }

    /**
     * Zips the verifications of all drafts on the page and leaves out those whose Optional is
     * empty. One failing verification or getOrThrow fails the page. A null or empty list gives an
     * empty page with hasMore false, whatever the server said, and a null hasMore also counts as
     * false.
     */
    private fun draftPage(page: Int): Single<PagedModel<UserDubbingDraft>> =
            DWApi.getInstance()
                    .createService(DubbingCourseApi::class.java, DWConfig.getOverlordBaseUrl())
                    .getDrafts(page, 20)
                    .flatMap { (hasMore, drafts) ->
                        drafts?.map {
                            it.getOrThrow.verified()
                        }?.takeIf { it.isNotEmpty() }?.let { singles ->
                            Single.zip(singles) { results ->
                                results.mapNotNull {
                                    (it as? Optional<*>)?.value as? UserDubbingDraft
                                }
                            }.map { it1 ->
                                PagedModel(hasMore ?: false, it1)
                            }
                        } ?: Single.just(PagedModel<UserDubbingDraft>(false, emptyList()))
                    }

    /**
     * Returns the subject itself, so callers can both read and push; deleteDraft writes through
     * it.
     */
    val latestDraft: BehaviorSubject<Optional<UserDubbingDraft>>
        get() = latestDraftSubject

    val pages: BehaviorSubject<Pair<List<PagedModel<UserDubbingDraft>>, DraftAction>>
        get() = pagesSubject

    val disposable: CompositeDisposable
        get() = disposables

    val stateChangesFlow: Flowable<Pair<ServiceState, ServiceState>>
        get() = stateChanges

    val latestDraftFlowable: Flowable<Optional<UserDubbingDraft>>
        get() = latestDraftFlow

    fun clear() {
        // Counting each clear also invalidates any firstPage() request still in flight.
        clearCount.incrementAndGet()
        // Resets the list to empty with First, so the next firstPage starts again at page 1.
        pagesSubject.onNext(emptyList<PagedModel<UserDubbingDraft>>() to DraftAction.start())
        latestDraftSubject.onNext(Optional.none())
    }

    /** The loaded pages and what last changed them, as the draft list shows them. */
    fun pagedDrafts(): Observable<Pair<List<PagedModel<UserDubbingDraft>>, DraftAction>> = pagesSubject

    /**
     * The page requests' state for the draft list: (this state, the one before), as its view-state
     * combiner reads them: a request in flight is Idle (nothing new to show: the spinner, or the
     * rows already there), a finished one Loading (its rows, or the empty view).
     */
    internal fun uiState(): Flowable<Pair<UiState, UiState>> = stateChanges.map { (state, before) ->
        state.toUiState() to before.toUiState()
    }

    private fun ServiceState.toUiState(): UiState = when (this) {
        ServiceState.Success -> UiState.Loading
        ServiceState.Loading -> UiState.Idle
        is ServiceState.Failure -> UiState.Failure(error)
    }

    /**
     * Always loads page 1 and replaces all loaded pages with it, with action First. Loading is
     * pushed on subscription, and Failure carries the error. The pages are written before the
     * state becomes Success, so stateChanges subscribers find the rows already in place.
     */
    fun refreshDrafts(): Single<Pair<PagedModel<UserDubbingDraft>, DraftAction>> =
            draftPage(1)
                    .observeOn(draftsScheduler)
                    .doOnSuccess {
                        pagesSubject.onNext(listOf(it) to DraftAction.start())
                    }
                    .map { it to DraftAction.start() }
                    .doOnSubscribe { stateSubject.onNext(ServiceState.Loading) }
                    .doOnSuccess { stateSubject.onNext(ServiceState.Success) }
                    .doOnError { stateSubject.onNext(ServiceState.Failure(it)) }
                    .cacheWithSignal(pageRequests)
                    .disposeWith(disposables)

    // this is for pagination only
    fun firstPage(): Single<PagedModel<UserDubbingDraft>> {
        // defer takes the snapshot at subscription, and subscribeOn runs that read on
        // draftsScheduler, where the writes below also happen.
        return Single.defer {
            val value = pagesSubject.value
            val clears = clearCount.get()
            // Asks for the page after the last loaded one: with two pages loaded it requests page
            // 3, and with none or no value yet it requests page 1.
            val nextPage = (value?.first?.size ?: 0) + 1
            draftPage(nextPage)
                    .observeOn(draftsScheduler)
                    .doOnSuccess { page ->
                        val current = pagesSubject.value
                        // only append when no other request changed the pages meanwhile
                        if (clearCount.get() == clears && current?.second === value?.second) {
                            // Example: ([p1, p2], Next(First)) plus p3 becomes ([p1, p2, p3],
                            // Next(Next(First))); after a clear, ([], First) plus p1 becomes
                            // ([p1], Next(First)).
                            pagesSubject.onNext(
                                    (current?.first?.plus(page) ?: listOf(page)) to
                                            (current?.second?.next() ?: DraftAction.start())
                            )
                        }
                    }
                    .cacheWithSignal(pageRequests)
                    .disposeWith(disposables)
        }.subscribeOn(draftsScheduler)
    }

    /**
     * A missing draft key gives none, and the result goes to latestDraft on latestDraftScheduler;
     * this method does not subscribe, so the caller must.
     */
    fun latestDraftRequest() = DWApi.getInstance()
            .createService(DubbingCourseApi::class.java, DWConfig.getOverlordBaseUrl())
            .getLatestDraft()
            .observeOn(latestDraftScheduler)
            .map { raw: Map<String, RawUserDubbingDraft> ->
                Optional.ofNullable(raw["draft"]?.getOrThrow)
            }
            .doOnSuccess {
                latestDraftSubject.onNext(it)
            }

    fun deleteDraft(draft: UserDubbingDraft): Completable {
        val deleteRequest = DWApi.getInstance()
                .createService(DubbingCourseApi::class.java, DWConfig.getOverlordBaseUrl())
                .deleteDraft(draft.lessonId)
        // With no logged-in user id, the empty string is used to look up local records and parts.
        val userId = ServiceLocator.get(LoginAndRegisterApi::class.java).user.id ?: ""
        // Practice models load part by part in order through concatMapSingle, or once for a draft
        // without parts.
        val practiceModel = if (draft.parts.isNotEmpty()) {
            Flowable.fromIterable(draft.parts.map { it.practiceModel(userId) }).concatMapSingle { it }
        } else {
            draft.practiceModelWithoutPart(userId).toFlowable()
        }
        // removes the recorded slices and the result video of the practice
        val deletePracticeFiles = practiceModel.doOnNext { optional ->
            optional.value?.slices?.forEach { slice ->
                slice.id?.let { sliceId ->
                    DubbingCourseDB.getInstance().recordDao().findRecord(sliceId, userId)?.resultPath?.let {
                        // File.delete returns false rather than throwing when the file is absent,
                        // so a missing file does not stop the rest.
                        File(it).delete()
                    }
                    // The record row is removed after its file; onErrorComplete swallows any
                    // failure in this practice cleanup, so it does not fail the deletion.
                    DubbingCourseDB.getInstance().recordDao().deleteByRecordAndUser(sliceId, userId)
                }
            }
            optional.value?.resultVideoPath?.let {
                File(it).delete()
            }
        }.ignoreElements().onErrorComplete().subscribeOn(DWSchedulers2.io())
        // removes the composed videos of the parts
        val deletePartFiles = Completable.fromAction {
            draft.parts.forEach { part ->
                DubbingCourseDB.getInstance().coursePartDao()
                        .getPart(draft.lessonId, part.partId, userId)?.composeVideoPath?.let {
                            File(it).delete()
                        }
                // Runs for each part with the same lesson and user; unlike the practice cleanup,
                // errors here fail the returned Completable.
                DubbingCourseDB.getInstance().coursePartDao().updateComposed(draft.lessonId, userId, false)
            }
        }.subscribeOn(DWSchedulers2.io())
        // Local files are touched only after the server delete completes, and an error there skips
        // all cleanup and subject updates.
        return deleteRequest
                .andThen(deletePracticeFiles)
                .andThen(deletePartFiles)
                .observeOn(latestDraftScheduler)
                .doOnComplete {
                    val current = latestDraft.value?.value
                    // Clears the latest draft only when it is the one deleted.
                    if (current != null && current.lessonId == draft.lessonId) {
                        latestDraft.onNext(Optional.none())
                    }
                }
                .observeOn(draftsScheduler)
                .doOnComplete {
                    // Filters the draft out of every page but keeps empty pages and the same
                    // action object, so the page count that firstPage builds on and its identity
                    // check stay unchanged.
                    pages.value?.let { (pagedModels, change) ->
                        pages.onNext(pagedModels.map { page ->
                            page.copy(items = page.items.filter { it.lessonId != draft.lessonId })
                        } to change)
                    }
                }
    }

    /**
     * What last changed the pages: the first page (First), a page after another (Next), a draft
     * the list screen took out of its rows (Removed, which the screen tells its adapter).
     */
    sealed class DraftAction {

        /**
         * Each call wraps the receiver, so the chain grows by one per appended page and each
         * result is a distinct object.
         */
        fun next(): DraftAction = Next(this)

        object First : DraftAction()

        class Next(val prev: DraftAction) : DraftAction()

        object Removed : DraftAction()

        companion object {
            // Returns the First singleton, so unlike Next, two starts are the same object.
            fun start(): DraftAction = First
        }
    }
}
