/*
 * Renders the spot-error exercise: words from the added items sit in a multi-select flow layout
 * inside a scroll view, and up to five can be picked. Selection callbacks keep selectedIndexes and
 * the submit button in step. Submitting hands the set to the result listener and locks the button.
 * Grading then reveals the picked words in ascending order, playing a sound for each and marking
 * it right or wrong. Most public calls return observables that do their UI work when subscribed.
 */
package com.liulishuo.lingodarwin.exercise.spoterror.widget

import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.SelectionFlowLayout
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.SelectionFlowLayout.Item
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.SelectionFlowLayout.SelectionListener
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.SelectionFlowLayout.SelectionTextView
import com.liulishuo.lingodarwin.exercise.base.util.ActionObservable
import com.liulishuo.lingodarwin.exercise.base.util.SelectionAnimator
import com.liulishuo.lingodarwin.exercise.locating.widget.HandleTouchScrollView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.Observable
import rx.Subscriber
import java.io.IOException
import java.util.Collections

class SpotErrorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), SelectionListener {

    /**
     * It is created only in setupSelectionFlow, so resetSelection, enableAnswering,
     * disableAnswering and grading any selection all fail if show() has not built it.
     */
    private lateinit var selectionFlowLayout: SpotErrorFlowLayout
    private val scrollView: HandleTouchScrollView
    private val submitText: TextView
    private val selectionTipText: TextView
    /**
     * addItems buffers items here, and they are handed to the flow layout when it is built.
     */
    private val selectionItems: ArrayList<Item> = ArrayList()
    private val answerMarker: SelectionAnimator
    private var resultListener: ((Set<Int>) -> Unit)? = null
    /**
     * Indexes of the currently picked words; they drive the count text, the submit state and what
     * grading reveals.
     */
    private val selectedIndexes: HashSet<Int> = HashSet()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_spot_error, this)
        scrollView = view.findViewById(R.id.scroll_view)
        submitText = view.findViewById(R.id.submit_text)
        selectionTipText = view.findViewById(R.id.selection_tip_text)
        answerMarker = SelectionAnimator(submitText)

        // Clicking submit reports the selection, hides the tip and turns the button back into a
        // disabled count label until a later selection change enables it again.
        submitText.setOnClickListener {
            if (resultListener != null) {
                // The live set is passed rather than a copy, so later selection changes are
                // visible to whoever keeps it.
                resultListener?.invoke(selectedIndexes)
            }
            selectionTipText.visibility = View.GONE
            submitText.setTextAppearance(context, R.style.Fs_Body1_Regular_White)
            updateErrorCount()
            submitText.setBackgroundColor(Color.parseColor("#3A5D7B"))
            submitText.isEnabled = false
            BehaviorTracker.reportClick(it)
        }
    }

    override fun onSelectionChanged(added: List<SelectionTextView>?, removed: List<SelectionTextView>?) {
        var index = 0
        if (added != null) {
            for (selectionTextView in added) {
                answerMarker.markSelected(selectionTextView)
                index = selectionTextView.index
                selectedIndexes.add(index)
            }
        }
        if (removed != null) {
            for (selectionTextView in removed) {
                answerMarker.markNormal(selectionTextView)
                selectedIndexes.remove(selectionTextView.index)
            }
        }
        // Submitting is allowed only once five words are picked
        if (selectedIndexes.size >= 5) {
            submitText.setText(R.string.exercise_submit)
            submitText.setBackgroundResource(R.drawable.btn_green)
            submitText.isEnabled = true
        } else {
            updateErrorCount()
            submitText.setBackgroundColor(Color.parseColor("#3A5D7B"))
            submitText.isEnabled = false
        }
    }

    override fun onLimitReached(list: List<SelectionTextView>?) = animateTipOut()

    /**
     * The work runs on subscription; when showGuild is true, only the count text is set and the
     * flow layout is not built.
     */
    fun show(showGuild: Boolean = false): Observable<Boolean> {
        return ActionObservable.fromAction {
            updateErrorCount()
            if (!showGuild) {
                setupSelectionFlow()
            }
        }
    }

    /**
     * Both grading entry points run the same reveal sequence, and the keys of the answer map are
     * the correct word indexes.
     */
    fun gradeAnswers(answerIndexes: HashMap<Int, String>) = createResultObservable(answerIndexes)

    fun gradeSelectedAnswers(answerIndexes: HashMap<Int, String>) = createResultObservable(answerIndexes)

    fun setResultListener(block: (Set<Int>) -> Unit) {
        resultListener = block
    }

    fun resetSelection(): Observable<Boolean> {
        return ActionObservable.fromAction {
            selectionFlowLayout.reset()
        }
    }

    fun enableAnswering(): Observable<Boolean> {
        return ActionObservable.fromAction {
            scrollView.setTouchable(true)
            selectionFlowLayout.setSelectable(true)
        }
    }

    fun disableAnswering(): Observable<Boolean> {
        return ActionObservable.fromAction {
            scrollView.setTouchable(false)
            selectionFlowLayout.setSelectable(false)
        }
    }

    private fun createSequenceObservable(answerIndexes: HashMap<Int, String>): Observable<Int> {
        // The selection is copied and sorted, so words are revealed from first to last and edits
        // made during grading don't disturb the iterator; for example, picks {12, 3, 7} are
        // revealed as 3, 7, 12.
        return Observable.unsafeCreate<Int> { subscriber ->
            subscriber.onStart()
            val selections = ArrayList(selectedIndexes)
            Collections.sort(selections)
            val iterator = selections.iterator()
            revealNextAnswer(iterator, answerIndexes, subscriber)
        }
    }

    // Scrolls to each selected word in turn, marks it right or wrong, then continues after 500 ms
    private fun revealNextAnswer(iterator: Iterator<Int>, answerIndexes: HashMap<Int, String>, subscriber: Subscriber<in Int>) {
        // Each step is started from the previous step's scroll callback, so only one word animates
        // at a time and completion comes only after the last pause.
        if (iterator.hasNext()) {
            val selectionIndex = iterator.next()
            subscriber.onNext(selectionIndex)
            val selectionTextView = selectionFlowLayout.selectionGroup[selectionIndex][0] as SelectionTextView
            answerMarker.scrollToTextViewsThen(scrollView, listOf(selectionTextView), Runnable {
                // A word counts as correct when its index is a key in answerIndexes.
                if (answerIndexes[selectionIndex] != null) {
                    playSound("correct.aac")
                    answerMarker.markCorrectAnimated(selectionTextView)
                } else {
                    playSound("wrong.aac")
                    answerMarker.markError(selectionTextView)
                }
                postDelayed({ revealNextAnswer(iterator, answerIndexes, subscriber) }, 500)
            })
        } else {
            scrollView.setTouchable(true)
            subscriber.onCompleted()
        }
    }

    private fun playSound(s: String) {
        // Each call uses its own MediaPlayer, which releases itself on completion or on an
        // IOException. The asset descriptor is closed in finally whether or not setDataSource
        // succeeds, and prepare runs synchronously on the calling thread.
        val mp = MediaPlayer()
        try {
            mp.setOnCompletionListener { it.release() }
            val afd = AppContext.getAssets().openFd(s)
            try {
                mp.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            } finally {
                afd.close()
            }
            mp.prepare()
            mp.start()
        } catch (ex: IOException) {
            mp.release()
            ex.printStackTrace()
        }
    }

    private fun createResultObservable(answerIndexes: HashMap<Int, String>): Observable<Boolean> {
        // Each revealed index becomes one true, so five picks give five trues followed by
        // completion; with no picks it completes without emitting anything.
        return Observable.unsafeCreate<Boolean> { subscriber ->
            subscriber.onStart()
            createSequenceObservable(answerIndexes).subscribe(object : BaseSubscriber<Int>() {
                override fun onNext(integer: Int) {
                    super.onNext(integer)
                    subscriber.onNext(true)
                }

                override fun onCompleted() {
                    super.onCompleted()
                    subscriber.onCompleted()
                }
            })
        }
    }

    private fun animateTipOut() {
        // Slides the tip up by its own height over 300 ms, then slides it back over 300 ms after a
        // 2000 ms delay.
        ViewCompat.animate(selectionTipText)
            .translationY(-selectionTipText.height.toFloat())
            .withEndAction(Runnable {
                ViewCompat.animate(selectionTipText)
                    .translationY(0f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setStartDelay(2000)
                    .setDuration(300)
                    .start()
            })
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setStartDelay(0)
            .setDuration(300)
            .start()
    }

    /**
     * Appends without clearing, so it affects the flow layout only if called before show() builds
     * it.
     */
    fun addItems(items: ArrayList<Item>) {
        selectionItems.addAll(items)
    }

    private fun setupSelectionFlow() {
        selectionFlowLayout = SpotErrorFlowLayout(context)
        selectionFlowLayout.setOnSelectedListener(this)
        scrollView.addView(selectionFlowLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        selectionFlowLayout.addItems(selectionItems)
    }

    private fun updateErrorCount() {
        // Shows the pick count out of five, so three picks give "3/5" inside the errors-found
        // string.
        submitText.text = String.format(resources.getString(R.string.cc_spot_error_errors_found),
            "${selectedIndexes.size}/5")
    }

    /**
     * Marks every new word as normal when it is created. It also sets up multi-select with
     * tap-again-to-unselect, turns off clipping so children may draw outside its bounds, and caps
     * selection at the same five words the submit rule needs.
     */
    private inner class SpotErrorFlowLayout(context: Context) : SelectionFlowLayout(context) {
        override fun createTextView(item: Item): SelectionTextView {
            val selectionTextView = super.createTextView(item)
            answerMarker.markNormal(selectionTextView)
            return selectionTextView
        }

        init {
            this.setRadioMode(false)
            this.setTapAgainToUnselected(true)
            this.setClipChildren(false)
            this.setClipToPadding(false)
            val padding = DensityUtil.dip2px(context, 15F)
            // With 15 dp of padding, the bottom gets 58 + 15 = 73 dp.
            val bottomPadding = DensityUtil.dip2px(context, 58F) + padding
            this.setPadding(padding, padding, padding, bottomPadding)
            this.setMaxSelectedCount(5)
        }
    }
}
