/*
 * A custom view for the locating exercise that shows selectable text options in a scroll view and
 * a submit button. It highlights the correct, wrong or disabled options as feedback. Items are
 * collected first, and showIntro later builds the inner selection flow from them, optionally after
 * a first-run tip dialog. Selection callbacks from the flow track the chosen index and toggle the
 * submit button. A submit click passes that index to the answer listener. The show methods return
 * observables that scroll to the relevant text views, restyle them, and only then emit and
 * complete.
 */
package com.liulishuo.lingodarwin.exercise.locating.widget

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.SelectionFlowLayout
import com.liulishuo.lingodarwin.exercise.base.util.ActionObservable
import com.liulishuo.lingodarwin.exercise.base.util.SelectionAnimator
import com.liulishuo.lingodarwin.exercise.sentencefragments.widget.SelectionTipDialog
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.Observable

class LocatingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    SelectionFlowLayout.SelectionListener {

    private var answerListener: ((Int) -> Unit)? = null
    private var selectedViews: List<SelectionFlowLayout.SelectionTextView>? = null
    /**
     * Assigned only in setupSelectionFlow; any method reading it before showIntro has built the
     * flow throws UninitializedPropertyAccessException.
     */
    private lateinit var selectionFlowLayout: SelectionFlow
    private val items = ArrayList<SelectionFlowLayout.Item>()
    /**
     * Starts at 0 and holds the index of the last first-selected view; clearing the selection
     * leaves the previous value in place.
     */
    private var selectedIndex = 0
    /**
     * The key of the correct group in selectionGroup, set from the exercise data before
     * showCorrectOnly runs.
     */
    var answerIndex: Int = -1
    private val dividerView: View
    private val scrollView: HandleTouchScrollView
    private val submitText: View
    private val submitHelper: SelectionAnimator

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_locating, this)

        dividerView = rootView.findViewById(R.id.divider_view)
        scrollView = rootView.findViewById(R.id.scroll_view)
        submitText = rootView.findViewById(R.id.submit_text)
        submitHelper = SelectionAnimator(submitText)

        submitText.setOnClickListener {
            // The listener receives selectedIndex, and the button is then hidden so one click
            // submits once until a new selection shows it again.
            answerListener?.invoke(selectedIndex)
            submitHelper.hideSubmitButton()
            BehaviorTracker.trackClick(it)
        }
    }

    override fun onSelectionChanged(
        selected: List<SelectionFlowLayout.SelectionTextView>?,
        unselected: List<SelectionFlowLayout.SelectionTextView>?
    ) {
        // A null selected list means nothing is chosen, so the button hides. Any non-null list,
        // even an empty one, shows it.
        if (selected != null) {
            submitHelper.showSubmitButton()
        } else {
            submitHelper.hideSubmitButton()
        }

        selectedViews = selected

        selected?.forEach {
            submitHelper.markSelected(it)
        }

        unselected?.forEach {
            submitHelper.markNormal(it)
        }

        // Only the first selected view's index is kept. For example, if the views of group 3 are
        // selected, selectedIndex becomes 3.
        selected?.firstOrNull()?.let {
            selectedIndex = it.index
        }
    }

    override fun onLimitReached(unselected: List<SelectionFlowLayout.SelectionTextView>?) {
        // do nothing
    }

    fun showRight(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            // selectionGroup maps a selection index to the text views of that option, so this
            // fetches the views the user last picked.
            val list = selectionFlowLayout.selectionGroup[selectedIndex]

            // Marking, the spring animation and the emission all run in the callback, so
            // subscribers see true only after the scroll has finished.
            submitHelper.scrollToTextViewsThen(scrollView, list, Runnable {
                scrollView.setTouchable(false)
                for (view in list) {
                    submitHelper.markCorrect(view)

                    // Each correct view springs from 0.68 to 1.0 with the given spring tension and
                    // friction settings.
                    SpringAnimatorFactory.create(AnimHelper.getSpringSystem())
                        .target(view)
                        .from(0.68f)
                        .springConfig(500, 20, 0.0)
                        .animateTo(1.0)
                }

                subscriber.onNext(true)
                subscriber.onCompleted()
            })
        }
    }

    fun showCorrectOnly(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            dividerView.visibility = View.INVISIBLE
            val list = selectionFlowLayout.selectionGroup[answerIndex]

            submitHelper.scrollToTextViewsThen(scrollView, list, Runnable {
                scrollView.setTouchable(false)
                val size = selectionFlowLayout.selectionGroup.size()
                // Walks every entry of the group: views whose key equals answerIndex are marked
                // correct, and all other groups are marked disabled.
                for (i in 0 until size) {
                    val index = selectionFlowLayout.selectionGroup.keyAt(i)
                    if (index == answerIndex) {
                        list.forEach {
                            submitHelper.markCorrect(it)
                        }
                    } else {
                        selectionFlowLayout.selectionGroup.valueAt(i)?.forEach {
                            submitHelper.markDisabled(it)
                        }
                    }
                }

                subscriber.onNext(true)
                subscriber.onCompleted()
            })
        }
    }

    fun enableAnswering(): Observable<Boolean> {
        return ActionObservable.fromAction { selectionFlowLayout.setSelectable(true) }
    }

    fun disableAnswering(): Observable<Boolean> {
        return ActionObservable.fromAction { selectionFlowLayout.setSelectable(false) }
    }

    fun showWrong(): Observable<Boolean> {
        // With a recorded selection, it scrolls to those views and marks each as an error. Without
        // one, it emits false and then fails with IllegalStateException.
        selectedViews?.let {
            return Observable.unsafeCreate { subscriber ->
                subscriber.onStart()

                submitHelper.scrollToTextViewsThen(scrollView, it, Runnable {
                    for (item in it) {
                        submitHelper.markError(item)
                    }

                    subscriber.onNext(true)
                    subscriber.onCompleted()
                })
            }
        }

        return Observable
            .unsafeCreate<Boolean> {
                it.onStart()
                it.onNext(false)
                it.onError(IllegalStateException("selection text views is null"))
            }
    }

    fun addItems(items: List<SelectionFlowLayout.Item>) {
        this.items.addAll(items)
    }

    fun showIntro(isFirstSubmit: Boolean): Observable<Boolean> {
        return Observable.unsafeCreate<Boolean> { subscriber ->
            subscriber.onStart()
            // true is emitted before the flow exists; completion is the signal that
            // setupSelectionFlow has run.
            subscriber.onNext(true)

            if (isFirstSubmit) {
                // The dismiss listener fires on any dismissal, including a cancel, so the flow is
                // built however the dialog is closed.
                showTipDialog(DialogInterface.OnDismissListener {
                    setupSelectionFlow()
                    subscriber.onCompleted()
                })
            } else {
                setupSelectionFlow()
                subscriber.onCompleted()
            }
        }
    }

    fun setAnswerListener(block: ((Int) -> Unit)) {
        this.answerListener = block
    }

    /**
     * Delegates to the flow's own reset and needs the flow built by showIntro.
     */
    fun reset2(): Observable<Boolean> {
        return ActionObservable.fromAction {
            selectionFlowLayout.reset()
        }
    }

    private fun setupSelectionFlow() {
        // Each call creates a new flow, adds it to the scroll view and fills it from the collected
        // items, so it is meant to run once per layout.
        selectionFlowLayout = SelectionFlow(context).apply {
            setOnSelectedListener(this@LocatingLayout)
        }

        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        scrollView.addView(selectionFlowLayout, params)
        scrollView.clipChildren = false

        selectionFlowLayout.addItems(items)
    }

    private fun showTipDialog(onDismissListener: DialogInterface.OnDismissListener) {
        val dialog = SelectionTipDialog.create(
                context,
                R.drawable.bg_clickparagraph,
                R.string.cc_locating_tip)
        dialog.setCancelable(true)
        dialog.setOnDismissListener(onDismissListener)
        dialog.show()
    }

    private inner class SelectionFlow(context: Context) : SelectionFlowLayout(context) {

        init {
            // Only one option can be selected at a time, and tapping it again unselects it.
            setRadioMode(true)
            setTapAgainToUnselected(true)
            clipChildren = false

            clipToPadding = false
            val padding = DensityUtil.dip2px(context, 15f)
            val topPadding = DensityUtil.dip2px(context, 10f)
            val bottomPadding = DensityUtil.dip2px(context, 58f)
            // Padding is converted from dp to pixels: 15 on the sides, 10 on top and 58 at the
            // bottom.
            setPadding(padding, topPadding, padding, bottomPadding)
        }

        override fun createTextView(item: SelectionFlowLayout.Item): SelectionFlowLayout.SelectionTextView {
            val textView = super.createTextView(item)
            // Every created option starts in the normal style, matching what onSelectionChanged
            // restores for unselected views.
            submitHelper.markNormal(textView)
            return textView
        }
    }
}
