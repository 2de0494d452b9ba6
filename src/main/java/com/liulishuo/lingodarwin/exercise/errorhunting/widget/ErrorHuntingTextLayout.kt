/*
 * Turns a list of stems into a wrapping row of tappable word views and full-width spacers, and
 * tracks which words the learner picks against a limit. The limit is the number of unchecked
 * stems. Assigning texts rebuilds the children and resets that limit. Each tap goes through
 * selectionListener, which updates selectedViews and emits a LimitEvent on onSelectObservable.
 * submitAnswer passes the selected stems to answerCallback. The reveal methods hand their callback
 * to only the first affected view, and showTR inserts amendment views next to the unchecked stems.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.lingodarwin.center.ex.children
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.base.data.proto.ErrorHunting
import com.liulishuo.lingodarwin.exercise.errorhunting.ErrorHuntingAgentAnswer
import rx.subjects.PublishSubject

class ErrorHuntingTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val STEM_HEIGHT = 20f
    }

    /**
     * Number of non-blank stems whose checked flag is false. It is recounted from zero on every
     * texts assignment and serves as the selection limit.
     */
    private var uncheckedCount = 0
        set(value) {
            field = value
        }

    private var textSize: Float = 22f
        set(value) {
            field = value
        }

    var answerCallback: (ErrorHuntingAgentAnswer) -> Unit = {}

    /**
     * Views in the order they were tapped. The set of selected views can be swapped for a sublist
     * when a tap goes past the limit.
     */
    private var selectedViews = mutableListOf<ErrorHuntingTextView>()
        set(value) {
            field = value
        }

    val onSelectObservable = PublishSubject.create<LimitEvent>()

    private val selectionListener = object : ErrorHuntingTextView.OnSelectListener {
        private var keepSelectable = true

        // Tapping a selected view removes it, and tapping any other view appends it. With
        // uncheckedCount 2 and two views picked, a third tap makes the size 3. That emits
        // OnExceedLimit, trims the list back to the first two and returns false. With
        // uncheckedCount 0, any tap exceeds the limit.
        override fun allowClick(view: ErrorHuntingTextView): Boolean {
            val i = selectedViews.indexOf(view)
            if (i != -1) {
                selectedViews.removeAt(i)
            } else {
                selectedViews.add(view)
            }
            when {
                selectedViews.size < uncheckedCount -> {
                    onSelectObservable.onNext(OnSelectChange(selectedViews.size, false))
                    keepSelectable = true
                }
                selectedViews.size == uncheckedCount -> {
                    onSelectObservable.onNext(OnSelectChange(selectedViews.size, true))
                    keepSelectable = true
                }
                selectedViews.size > uncheckedCount -> {
                    onSelectObservable.onNext(OnExceedLimit(Unit))
                    // Cutting to the first uncheckedCount entries drops only the view just
                    // appended, so an over-limit tap leaves the earlier selection as it was.
                    selectedViews = selectedViews.subList(0, uncheckedCount)
                    keepSelectable = false
                }
            }
            return keepSelectable
        }
    }

    var texts = listOf<ErrorHunting.Stem>()
        set(value) {
            field = value
            removeAllViews()
            uncheckedCount = 0
            value.forEach { text ->
                if (text.text.isBlank()) {
                    // a blank stem becomes a full-width spacer that starts a new line
                    View(context).apply {
                        // This layout uses the full parent width and a height of STEM_HEIGHT dp
                        // converted to pixels.
                        layoutParams = FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dip2px(context, STEM_HEIGHT)
                        ).apply {
                            isWrapBefore = true
                        }
                        addView(this)
                    }
                } else {
                    if (text.checked.not()) {
                        uncheckedCount += 1
                    }
                    ErrorHuntingTextView(context).apply {
                        stem = text
                        setText(text.text)
                        onclickListener = selectionListener
                        // The qualified this is needed because inside apply, textSize would
                        // resolve against the child view instead of this layout.
                        setTextSize(this@ErrorHuntingTextLayout.textSize)
                        addView(this)
                    }
                }
            }
        }

    fun enableChildren() {
        children.forEach { it.isEnabled = true }
    }

    fun disableChildren() {
        children.forEach { it.isEnabled = false }
    }

    fun rollback() {
        // Each toggle of the first view removes it from the selection (through allowClick), so
        // the loop runs once per view selected at the start.
        repeat(selectedViews.size) {
            selectedViews.firstOrNull()?.toggleSelection()
        }
    }

    fun submitAnswer(timeOut: Boolean = false) {
        answerCallback(ErrorHuntingAgentAnswer(selectedViews.map { it.stem }, timeOut))
    }

    fun animateSelected(callback: () -> Unit) {
        selectedViews.forEach {
            // Only the first selected view receives the callback. The others get null.
            it.revealAnswer(if (it == selectedViews.first()) callback else null, true)
        }
    }

    fun showCorrection(callback: () -> Unit) {
        // With nothing selected, the callback is called at once, so the caller still gets its
        // continuation.
        val views = selectedViews.takeIf { it.size > 0 }
        if (views != null) {
            views.forEach {
                val cb = if (it == selectedViews.first()) callback else null
                // A checked stem was right as it stood: picking it was the mistake.
                if (it.stem.checked) {
                    it.markError(cb)
                } else {
                    it.revealAnswer(cb)
                }
            }
        } else {
            callback()
        }
    }

    fun showHighlight() {
        // Stems with checked false are the errors. Children are matched to them by stem equality
        // through contains.
        val wrong = texts.filter { !it.checked }
        children.filter { it is ErrorHuntingTextView && wrong.contains(it.stem) }.forEach {
            (it as ErrorHuntingTextView).revealAnswer()
        }
    }

    fun showTR(callback: () -> Unit) {
        // Selected views are returned to normal first, so the reveal shows the real errors and not
        // the learner's picks.
        selectedViews.forEach { it.normal() }
        val wrong = texts.filter { !it.checked }
        val views = children
            .filter { it is ErrorHuntingTextView && wrong.contains(it.stem) }
            .map { it as ErrorHuntingTextView }
            .toList()
        views.forEach { view ->
            view.animateReveal {
                // Only the first view's reveal ends with the amendment step, so corrections are
                // inserted a single time.
                if (view == views.first()) {
                    addAmendmentViews(views, callback)
                }
            }
        }
    }

    private fun addAmendmentViews(views: List<ErrorHuntingTextView>, callback: () -> Unit) {
        val amendmentViews = mutableListOf<ErrorHuntingTextView>()
        views.forEach { hlView ->
            hlView.stem.correct?.let {
                // The index is read again for each view. Earlier insertions shift later children,
                // so with errors at 1 and 3 the second error sits at 4 when its turn comes, and
                // its correction goes in at 5.
                val index = indexOfChild(hlView)
                val nextIndex = index + 1
                // Inserts right after the highlighted view. On the last child the index is
                // childCount, which appends the new view after that child.
                val limit = if (nextIndex >= childCount) {
                    childCount
                } else {
                    index + 1
                }
                ErrorHuntingTextView(context).apply {
                    setTextSize(this@ErrorHuntingTextLayout.textSize)
                    setText(it)
                    prepareCorrectFade()
                }.also {
                    amendmentViews.add(it)
                    addView(it, limit)
                }
            }
        }
        // The layout is forced again on the next frame, after the new children have been added.
        post(::forceLayout)
        applyAmendments(amendmentViews, callback)
    }

    private fun applyAmendments(views: List<ErrorHuntingTextView>, callback: () -> Unit) {
        // Only the first amendment view receives the callback, so it runs once and not once per view.
        views.forEach { view ->
            view.fadeOut(if (view == views.first()) callback else ({}))
        }
    }
}
