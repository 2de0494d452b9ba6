/*
 * Builds a sentence-ordering widget. Fragments appear as tappable views in a flow area. Tapping
 * one greys it out and appends it to a reorderable list above, and tapping a listed item removes
 * it and re-enables its source view. Each selected item keeps the child index of its source view,
 * whose tag is an index into the sentences list; onAnswer counts the answer right when those
 * indices run 0, 1, 2… down the list. Every add or remove pushes a signal through sentenceSubject,
 * which observeFullSelection turns into whether all fragments are chosen. showSentences must run
 * before answering or resetting, and the animation methods return Rx streams that complete without
 * emitting items.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.google.android.flexbox.FlexboxLayoutManager
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.center.base.ItemListeners.OnItemClickListener2
import com.liulishuo.lingodarwin.center.base.ItemListeners.OnItemLongClickListener
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.SentenceFlowLayout
import com.liulishuo.lingodarwin.exercise.base.util.ActionObservable
import com.liulishuo.lingodarwin.exercise.sentencefragments.SentenceAdapter
import com.liulishuo.lingodarwin.exercise.sentencefragments.drag.SentenceDragCallback
import com.liulishuo.lingodarwin.exercise.sentencefragments.flow.FlowItemDecoration
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker

import rx.Completable
import rx.Observable
import rx.subjects.PublishSubject

class SentenceFragmentsLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val selectedArea: View
    internal val selectedLayout: RecyclerView
    /**
     * Container whose height expand and collapse animate between collapsedHeight and 90dp more.
     */
    private val unselectedView: View
    private val unselectedLayout: SentenceFlowLayout
    internal val sentenceCard: TextView
    internal val tipView: TextView

    private lateinit var selectedAdapter: SentenceAdapter

    /**
     * Thirty percent of screen height, e.g. 600px on a 2000px-tall screen; unselectedView starts
     * at this height and collapse returns to it.
     */
    private val collapsedHeight = (DensityUtil.getScreenHeight() * 0.3).toInt()
    /**
     * Bottom padding of the flow as inflated, captured before any expansion so collapse can
     * restore it.
     */
    private val initialPaddingBottom: Int

    /**
     * Carries only a change signal after each add or remove; serialized so onNext calls from
     * different threads are not interleaved.
     */
    private val sentenceSubject = PublishSubject.create<Unit>().toSerialized()

    /**
     * Sentences and display indices from the last showSentences call; empty until then, so a reset
     * before that rebuilds nothing.
     */
    private var originData = Pair<List<String>, List<Int>>(mutableListOf(), mutableListOf())
    private var onAnswerListener: ((Answer.SentenceFragmentsAnswer) -> Unit)? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_sentence_fragments, this)

        selectedArea = rootView.findViewById(R.id.selected_area)
        selectedLayout = rootView.findViewById(R.id.selected_layout)
        unselectedLayout = rootView.findViewById(R.id.unselected_layout)
        initialPaddingBottom = unselectedLayout.paddingBottom
        unselectedView = rootView.findViewById(R.id.unselected_view)
        // Reassigning the params, rather than only mutating them, makes the view request a new
        // layout at the collapsed height.
        unselectedView.layoutParams.apply {
            height = collapsedHeight
        }.also { unselectedView.layoutParams = it }
        sentenceCard = rootView.findViewById(R.id.sentence_card)
        tipView = rootView.findViewById(R.id.tv_tip)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val manager = FlexboxLayoutManager(context)
        selectedLayout.layoutManager = manager
        selectedAdapter = SentenceAdapter(context)
        selectedLayout.addItemDecoration(FlowItemDecoration(context))
        val callback = SentenceDragCallback(selectedAdapter)
        // Drag-to-reorder in the selected list goes through SentenceDragCallback; the helper is
        // kept so the long-click handler below can start drags by hand.
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(selectedLayout)
        selectedLayout.adapter = selectedAdapter
        selectedAdapter.setOnItemClickListener(object : OnItemClickListener2 {
            override fun onItemClick(position: Int) {
                // A missing item ends the click silently; the item's tag is the child index of its
                // source fragment in the flow area.
                val sentenceInfo = selectedAdapter.getItem(position) as SentenceAdapter.SentenceFragmentViewModel? ?: return
                selectedAdapter.remove(position)
                val view = unselectedLayout.getChildAt(sentenceInfo.tag) as TextView
                // Re-enables the source fragment and restores its white style so it can be picked
                // again.
                setItemSelectedStyle(view, false)
                sentenceSubject.onNext(Unit)
            }
        })

        selectedAdapter.setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(position: Int) {
                val viewHolder = selectedLayout.findViewHolderForAdapterPosition(position) ?: return
                touchHelper.startDrag(viewHolder)
            }
        })
    }

    /**
     * Empty selections produce no value. Otherwise it emits true once the list holds as many items
     * as there are sentences (3 of 3) and false for 2 of 3. Signals are buffered if the subscriber
     * lags.
     */
    fun observeFullSelection(): Observable<Boolean> = sentenceSubject
            .onBackpressureBuffer()
            .filter {
                selectedAdapter.itemCount > 0
            }
            .map {
                selectedAdapter.itemCount == originData.first.size
            }

    fun expandUnselectedArea(): Completable {
        val expandAmount = DensityUtil.dp2px(context, 90f)
        val layoutParams = unselectedView.layoutParams
        val originalHeight = layoutParams.height
        // Already expanded: completes at once instead of adding another 90dp.
        if (originalHeight == collapsedHeight + expandAmount) {
            return Completable.complete()
        }
        // The spring runs from 0 to 1, and each update sets height to the start height plus that
        // fraction of 90dp. With a 600px start and 270px (90dp at 3x density), a value of 0.5
        // gives 735px.
        return Completable.fromEmitter { emitter ->
            val spring = AnimHelper.unsafeGetSpringSystem().createSpring().setSpringConfig(SpringConfig(500.0, 45.0)).setVelocity(0.0).addListener(object : SimpleSpringListener() {

                override fun onSpringUpdate(spring: Spring) {
                    super.onSpringUpdate(spring)
                    // Completion waits for the value to reach exactly 1.0. Only then does the flow
                    // get the extra bottom padding, the spring get destroyed and the Completable
                    // complete.
                    if (spring.getCurrentValue() == 1.0) {
                        unselectedLayout.setPadding(unselectedLayout.paddingLeft, unselectedLayout.paddingTop, unselectedLayout.paddingRight, initialPaddingBottom + expandAmount)
                        layoutParams.height = originalHeight + expandAmount
                        unselectedView.layoutParams = layoutParams
                        spring.destroy()
                        emitter.onCompleted()
                        return
                    }
                    layoutParams.height = originalHeight + (spring.getCurrentValue() * expandAmount.toDouble()).toInt()
                    unselectedView.layoutParams = layoutParams
                }
            }).setCurrentValue(0.0)
            // Setting the end value after the listener is attached and the value reset to 0 starts
            // the motion.
            spring.setEndValue(1.0)
        }
    }

    fun collapseUnselectedArea(): Completable {
        val collapseAmount = DensityUtil.dp2px(context, 90f)
        val layoutParams = unselectedView.layoutParams
        val originalHeight = layoutParams.height
        // Already at collapsed height: nothing to animate.
        if (originalHeight == collapsedHeight) {
            return Completable.complete()
        }
        // Mirrors expand: height shrinks by the spring fraction of 90dp, and the exact 1.0 update
        // restores the inflated bottom padding and completes.
        return Completable.fromEmitter { emitter ->
            val spring = AnimHelper.unsafeGetSpringSystem().createSpring().setSpringConfig(SpringConfig(500.0, 45.0)).setVelocity(0.0).addListener(object : SimpleSpringListener() {

                override fun onSpringUpdate(spring: Spring) {
                    super.onSpringUpdate(spring)
                    if (spring.getCurrentValue() == 1.0) {
                        unselectedLayout.setPadding(unselectedLayout.paddingLeft, unselectedLayout.paddingTop, unselectedLayout.paddingRight, initialPaddingBottom)
                        layoutParams.height = originalHeight - collapseAmount
                        unselectedView.layoutParams = layoutParams
                        spring.destroy()
                        emitter.onCompleted()
                        return
                    }
                    layoutParams.height = originalHeight - (spring.getCurrentValue() * collapseAmount.toDouble()).toInt()
                    unselectedView.layoutParams = layoutParams
                }
            }).setCurrentValue(0.0)
            spring.setEndValue(1.0)
        }
    }

    fun onAnswer() {
        // Starts true only if every fragment was chosen; any selected item out of place below
        // turns it false.
        var isSuccess = selectedAdapter.itemCount == unselectedLayout.childCount
        val answerSentences = ArrayList<String>(selectedAdapter.itemCount)
        for (index in 0 until selectedAdapter.itemCount) {
            val item = selectedAdapter.getItem(index) as SentenceAdapter.SentenceFragmentViewModel
            // The item's tag locates its source view, whose own tag is the fragment's index in
            // sentences. The right order means that index equals the list position, e.g. tags 0,
            // 1, 2 at positions 0, 1, 2.
            val itemView = unselectedLayout.getChildAt(item.tag)
            val tag = itemView.tag as Int
            answerSentences.add(item.sentence)
            if (tag != index) {
                isSuccess = false
            }
        }
        // Reports the chosen fragment texts in list order with the verdict; nothing happens
        // without a listener.
        onAnswerListener?.invoke(Answer.SentenceFragmentsAnswer(answerSentences, isSuccess))
    }

    fun setOnAnswerListener(block: ((Answer.SentenceFragmentsAnswer) -> Unit)) {
        this.onAnswerListener = block
    }

    /**
     * Clears the list, rebuilds the flow from originData and runs the layout animation. Merging
     * makes the stream complete only after both finish, without emitting items.
     */
    fun resetSentences(): Observable<Boolean> = Completable.fromAction {
        selectedAdapter.clear()
        selectedAdapter.notifyDataSetChanged()
        showSentences(originData.first, originData.second)
    }.mergeWith(animateFlowReset()).toObservable()

    fun showSentences(sentences: List<String>, indices: List<Int>) {
        unselectedLayout.removeAllViews()
        // Stored before the views are built so resetSentences can rebuild the same order later.
        originData = Pair(sentences, indices)
        // Views are added in the order given by indices, so [2,0,1] shows sentences[2] first;
        // click handlers look sentences up through each view's tag.
        indices.forEachIndexed { _, i ->
            val view = unselectedLayout.addSentenceView(sentences[i], i)
            view.setOnClickListener {
                // Current child index, saved in the selected item so a later removal can find and
                // re-enable this view.
                val index = unselectedLayout.indexOfChild(it)
                setItemSelectedStyle(it as TextView, true)
                val sentenceIdx = it.tag as Int
                selectedAdapter.addSentence(sentences[sentenceIdx], index)
                sentenceSubject.onNext(Unit)
                BehaviorTracker.reportClick(it)
            }
        }
    }

    private fun setItemSelectedStyle(view: TextView, selected: Boolean) {
        // A selected fragment is disabled so it cannot be added twice, and is shown dark with
        // white text.
        view.isEnabled = !selected
        view.setBackgroundResource(if (selected) R.drawable.bg_gray_dark_with_10dp else R.drawable.bg_white_corner_10dp)
        view.setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.dft))
    }

    /**
     * CompletionCallback completes the emitter when SentenceAnimations calls it back.
     */
    fun animateFlowReset(): Completable = Completable.fromEmitter { emitter ->
        SentenceAnimations.animateOnLayout(unselectedLayout, AnimHelper.unsafeGetSpringSystem(), CompletionCallback(emitter))
    }

    fun enableAnswering(): Observable<Boolean> = ActionObservable.fromAction {
        selectedAdapter.setLongPressDragEnabled(true)
    }

    fun disableOperate(): Observable<Boolean> = ActionObservable.fromAction {
        selectedAdapter.setLongPressDragEnabled(false)
    }

    /**
     * A wrong answer: the chosen fragments wobble in at the top; dragging stays on only while the
     * answer may be submitted again.
     */
    fun playExit(submitEnabled: Boolean): Observable<Boolean> =
            scrollToTop(false).concatWith(if (submitEnabled) enableAnswering() else disableOperate())

    fun scrollToTopAndHide(): Observable<Boolean> {
        return Completable.fromAction {
            selectedLayout.smoothScrollToPosition(0)
            // Completes right after starting the scroll and marking children, without waiting for
            // either to finish.
            SentenceAnimations.markChildrenCorrect(selectedLayout)
        }.toObservable<Boolean>()
    }

    /**
     * Completion is left to CompleteAction, which receives the emitter; isCorrect is passed on to
     * the child spring animation.
     */
    fun scrollToTop(isCorrect: Boolean): Observable<Boolean> {
        return Completable.fromEmitter { emitter ->
            selectedLayout.smoothScrollToPosition(0)
            SentenceAnimations.springChildrenIn(selectedLayout, AnimHelper.unsafeGetSpringSystem(), CompleteAction(emitter), isCorrect)
        }.toObservable<Boolean>()
    }

    fun showSentenceText(text: String): Observable<Boolean> {
        // ShowTextAction receives this layout and the text and drives the emitter itself.
        return Completable.fromEmitter(ShowTextAction(this, text)).toObservable<Boolean>()
    }

    /**
     * After 200ms, scrolls to the top, reorders the selected items by their source view tags (the
     * order onAnswer treats as correct), then calls callback.
     */
    private fun sortAndSetData(callback: () -> Unit) {
        postDelayed({
            selectedLayout.smoothScrollToPosition(0)
            selectedAdapter.setData(selectedAdapter.items.sortedBy { item ->
                val calledView = unselectedLayout.getChildAt((item as SentenceAdapter.SentenceFragmentViewModel).tag)
                calledView.tag as Int
            })
            callback.invoke()
        }, 200)
    }
}
