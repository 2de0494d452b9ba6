/*
 * Shows a list of dubbing drafts under one fixed header row, paging them in from
 * DubbingDraftStore. The init block subscribes to the store's paged stream and replaces the whole
 * draft list with the flattened pages each time. A Next page is applied only if it follows the
 * state last applied. Binding a row near the end, or dispatching Removed on a short list, pushes
 * into a debounced request stream that calls the store. Taps and confirmed deletes leave through
 * two subjects, and stable ids map each lessonId to a running number.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.dubbingcourse.DubbingDraftStore
import com.liulishuo.lingodarwin.dubbingcourse.DubbingDraftStore.DraftAction
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.model.UserDubbingDraft
import com.liulishuo.lingodarwin.dubbingcourse.widget.RRFrameLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class Adapter(
    val context: BaseActivity
) : RecyclerView.Adapter<Adapter.ViewHolder>() {
    /**
     * Positions are offset by this count: draft i sits at adapter position i + 1, and position 0
     * is always the header.
     */
    fun headerCount() = 1

    var drafts: List<UserDubbingDraft> = listOf()
    /**
     * Holds the state last applied; a Next emission is accepted only if its prev is this very
     * object, compared by identity.
     */
    var loadState: DraftAction = DraftAction.start()
    /**
     * Once false, binds and removals push no more requests; it defaults to true when the store
     * sends no pages.
     */
    var hasMore = true
    private val disposables = CompositeDisposable()
    private val loadMoreSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Counter behind getItemId: each new lessonId takes its current value, then the counter moves
     * on by one.
     */
    private var id: Long = 0
    private val itemIds = hashMapOf<String, Long>()

    val deleteSubject: PublishSubject<UserDubbingDraft> = PublishSubject.create()
    val clickSubject: PublishSubject<UserDubbingDraft> = PublishSubject.create()

    /** The drafts whose delete the user confirmed on the long-press dialog. */
    fun deleteRequests(): Observable<UserDubbingDraft> = deleteSubject

    /** The drafts the user tapped. */
    fun clickEvents(): Observable<UserDubbingDraft> = clickSubject

    /**
     * What the screen did to the rows: after a Removed row the rows left may be too few for
     * onBindViewHolder's last-ten rule to fire, so the next page is asked for here.
     */
    fun dispatch(action: DraftAction) {
        // Example: header plus eight drafts is nine rows, under ten, so one request is pushed; the
        // debounce in init merges it with any pushed by binding.
        if (action == DraftAction.Removed && hasMore && itemCount < 10) loadMoreSubject.onNext(Unit)
    }

    init {
        // retry resubscribes after any error, so a failed load does not end updates; observeOn
        // puts state changes and notify calls on the main thread, as RecyclerView requires.
        disposables += DubbingDraftStore
            .pagedDrafts()
            .retry()
            .observeOn(SchedulerProvider.mainScheduler)
            .subscribe { (result, requestState) ->
                when (requestState) {
                    DraftAction.First -> {
                        drafts = result.flatMap { it.items }
                        loadState = requestState
                        // hasMore comes from the first page; with no pages it stays true.
                        hasMore = result.firstOrNull()?.hasMore ?: true
                        notifyDataSetChanged()
                    }
                    is DraftAction.Next -> {
                        // A Next whose prev was replaced, for example by a later First, fails this
                        // identity check and is dropped unapplied.
                        if (requestState.prev === loadState) {
                            val opc = itemCount
                            drafts = result.flatMap { it.items }
                            loadState = requestState
                            hasMore = result.lastOrNull()?.hasMore ?: true
                            // Only the tail is announced, so the result must hold all pages so
                            // far: with 11 rows before and 21 after, rows 11 to 20 are inserted.
                            val ipc = itemCount - opc
                            notifyItemRangeInserted(opc, ipc)
                        }
                    }
                    // The store sends no Removed: the screen takes the row out itself.
                    DraftAction.Removed -> Unit
                }
            }

        // DROP discards requests the downstream cannot take, debounce sends only the last of a
        // burst after one quiet second, and switchMapCompletable cancels a running store call when
        // a newer request arrives. onErrorComplete turns a failure into completion, so the
        // subscribe with no error handler gets no error.
        disposables += loadMoreSubject
            .toFlowable(BackpressureStrategy.DROP)
            .debounce(1L, TimeUnit.SECONDS)
            .switchMapCompletable { DubbingDraftStore.firstPage().toCompletable() }
            .onErrorComplete()
            .subscribe()
        // Needed for getItemId to take effect; RecyclerView accepts this only before it has
        // observers, which holds inside init.
        setHasStableIds(true)
    }

    /**
     * The returned ordinal is what onCreateViewHolder indexes ViewType.values() with, so both
     * sides use the same enum order.
     */
    override fun getItemViewType(position: Int) =
        when (position) {
            0 -> ViewHolder.ViewType.savedLocally
            else -> ViewHolder.ViewType.draft
        }.ordinal

    /**
     * ViewType constants are callable factories, so indexing by ordinal and invoking the constant
     * builds the matching holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder.ViewType.values()[viewType](context, parent)

    override fun getItemCount() = headerCount() + drafts.count()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Request the next page once one of the last ten items is bound.
        if (position > (itemCount - 10).coerceAtLeast(0) && hasMore)
            loadMoreSubject.onNext(Unit)

        when (holder) {

            is ViewHolder.DraftViewHolder -> {
                // Subtracting the header count turns the adapter position into an index in drafts.
                val draft = drafts[position - headerCount()]
                holder.bind(draft)
                // Listeners are set again on each bind, so they capture the draft bound now and
                // replace those left from the holder's previous draft.
                holder.itemView.setOnClickListener {
                    clickSubject.onNext(draft)
                    BehaviorTracker.instance.reportClick(it)
                }
                holder.itemView.setOnLongClickListener {
                    // Logs the long press with the lessonId before the dialog opens; confirm and
                    // cancel each log again with the same id.
                    context.doUmsAction(
                        "click_delete_work",
                        mapOf(
                            "work_id" to draft.lessonId
                        )
                    )
                    AlertDialog.Builder(context)
                        .setCancelable(true)
                        .setTitle(R.string.dubbing_draft_delete_title)
                        .setMessage(R.string.dubbing_draft_delete_message)
                        .setPositiveButton(
                            R.string.dubbing_draft_delete_positive
                        ) { _, _ ->
                            context.doUmsAction(
                                "confirm_delete_work",
                                mapOf("work_id" to draft.lessonId)
                            )
                            // Only the confirm button emits; cancelling or dismissing the dialog
                            // emits nothing and leaves the row in place.
                            deleteSubject.onNext(draft)
                        }
                        .setNegativeButton(
                            R.string.dubbing_draft_delete_negative
                        ) { _, _ ->
                            context.doUmsAction(
                                "cancel_delete_work",
                                mapOf("work_id" to draft.lessonId)
                            )
                        }.show()
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    true
                }
            }
            is ViewHolder.HeaderViewHolder -> Unit
        }
    }

    // The header has id -1; each lesson keeps the running number it was first given.
    override fun getItemId(position: Int) =
        when (position) {
            // The header's -1 cannot clash with draft ids, which the counter hands out from 0
            // upward. Example: lessonIds a, b, a give ids 0, 1, 0, and since the map is never
            // cleared a lesson keeps its id after removal and reload.
            0 -> -1L
            else -> drafts[position - headerCount()].lessonId.let { itemId ->
                itemIds.getOrPut(itemId) { id++ }
            }
        }

    /**
     * Both subclasses have private view constructors, so rows are built only through the (Context,
     * ViewGroup) constructors that inflate their own layouts.
     */
    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        class DraftViewHolder private constructor(view: View) : ViewHolder(view) {
            private val title: TextView = view.findViewById(R.id.title)
            private val image: ImageView = view.findViewById(R.id.image)
            private val frame: RRFrameLayout = view.findViewById(R.id.frame)
            private val difficulty: TextView =
                view.findViewById(R.id.difficulty)
            private val viewCount: TextView = view.findViewById(R.id.view_count)
            private val duration: TextView = view.findViewById(R.id.duration)
            private val progress: View = view.findViewById(R.id.progress)
            private val progressText: TextView =
                view.findViewById(R.id.progress_text)

            init {
                // Corner radius of 4dp turned into pixels for this screen: at a density of 2 it is
                // 8px.
                frame.radius = (
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4f,
                        itemView.context.resources.displayMetrics
                    )
                )
            }

            constructor(context: Context, parent: ViewGroup) :
                this(inflate(context, parent))

            fun bind(draft: UserDubbingDraft) {
                title.text = draft.title
                Glide.with(itemView.context).load(draft.coverUrl).into(image)
                // post defers the change to the view's message queue, and assigning layoutParams
                // back makes the view lay out again. Example: 3 of 4 parts gives 0.75 of the
                // constrained width; a total of 0 is treated as 1 so the division is never by
                // zero.
                progress.post {
                    progress.layoutParams = (progress.layoutParams as ConstraintLayout.LayoutParams)
                        .also {
                            it.matchConstraintPercentWidth =
                                draft.finishedPartCount.toFloat() /
                                draft.totalPartCount.coerceAtLeast(1)
                        }
                }
                viewCount.text = viewCount.context.getString(
                    R.string.dubbing_draft_view_count,
                    formatCount(draft.viewCount)
                )
                difficulty.setTextColor(getDifficultyColor(draft.difficulty, difficulty.context))
                difficulty.text = getDifficultyText(draft.difficulty, difficulty.context)
                duration.text = formatDuration(draft.durationSec)
                progressText.text =
                    when {
                        // A total of 0 counts as completed, since any finished count is at least
                        // 0.
                        draft.finishedPartCount >= draft.totalPartCount ->
                            itemView.context.getString(
                                R.string.dubbing_draft_item_completed
                            )
                        else ->
                            itemView.context.getString(
                                R.string.dubbing_draft_item_completed_portion,
                                draft.finishedPartCount,
                                draft.totalPartCount
                            )
                    }
            }

            companion object {
                /**
                 * attachToRoot is false because RecyclerView adds the row view to the parent
                 * itself; parent is still passed for its layout params.
                 */
                fun inflate(context: Context, parent: ViewGroup): View =
                    LayoutInflater.from(context).inflate(
                        R.layout.item_dubbing_draft,
                        parent,
                        false
                    )
            }
        }

        /**
         * Shows only its inflated layout; onBindViewHolder binds nothing to it.
         */
        class HeaderViewHolder private constructor(view: View) : ViewHolder(view) {

            constructor(context: Context, parent: ViewGroup) :
                this(inflate(context, parent))

            companion object {
                fun inflate(context: Context, parent: ViewGroup): View =
                    LayoutInflater.from(context).inflate(
                        R.layout.dubbing_draft_list_header,
                        parent,
                        false
                    )
            }
        }

        /**
         * Each constant is itself a (Context, ViewGroup) -> ViewHolder function, delegating
         * invocation to the lambda passed in. Its ordinal serves as the RecyclerView view type, so
         * savedLocally, the header, is 0 and draft is 1.
         */
        enum class ViewType(create: (Context, ViewGroup) -> ViewHolder) :
            (Context, ViewGroup) -> ViewHolder by create {
            savedLocally({ context, parent ->
                HeaderViewHolder(
                    context,
                    parent
                )
            }),
            draft({ context, parent ->
                ViewHolder.DraftViewHolder(
                    context,
                    parent
                )
            })
        }
    }
}
