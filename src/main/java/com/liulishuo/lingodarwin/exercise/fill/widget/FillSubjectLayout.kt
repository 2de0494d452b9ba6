/*
 * Lays out a fill sentence of FillWordView children and reads each child's type to answer, mark
 * and report on the blanks, while FillLayoutHelper does the measuring and placing. The words,
 * blanks and empty-blank lists are rebuilt from the current children on every access, so they
 * follow the type changes made by showEmpty, showCorrect and showWrong. setWords replaces the
 * children and sends taps on filled blanks to the SubjectListener. setResultCallback and
 * runFeedback then walk the blanks in child order.
 */
package com.liulishuo.lingodarwin.exercise.fill.widget

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.fill.layout.FillLayoutHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * The sentence of a fill question: plain words (type 0) and blanks. A blank is empty (type 1),
 * filled with a chosen option (type 2), or marked right (3) or wrong (4) once answered; it keeps
 * its expected word from [FillWordView.showEmpty].
 */
class FillSubjectLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        init(attrs)
    }

    /**
     * Kotlin runs this initializer after the super constructor and before each secondary
     * constructor's body, so init can use it.
     */
    private val wordFlow = FillLayoutHelper(this)

    private var listener: SubjectListener? = null

    private fun init(attrs: AttributeSet) {
        // One 10dp gap serves between words and between rows.
        val space = DensityUtil.dp2px(context, 10f)
        wordFlow.setHorizontalSpace(space)
        wordFlow.setVerticalSpace(space)
        wordFlow.initAttributes(attrs)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        wordFlow.checkChildType(child)
        super.addView(child, index, params)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        wordFlow.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = wordFlow.getMeasuredHeight()
        // Only the height is raised to the minimum. Example: helper height 80 with a minimum of
        // 120 gives 120, and 150 stays 150.
        setMeasuredDimension(wordFlow.getMeasuredWidth(), if (height < suggestedMinimumHeight) suggestedMinimumHeight else height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        wordFlow.layoutChildren()
    }

    /**
     * Every child is cast to FillWordView, so a child of another type makes these properties throw
     * ClassCastException.
     */
    private val words: List<FillWordView>
        get() = (0 until childCount).map { getChildAt(it) as FillWordView }

    private val blanks: List<FillWordView>
        get() = words.filter { it.type != 0 }

    private val emptyWords: List<FillWordView>
        get() = words.filter { it.type == 1 }

    val firstEmptyWord: FillWordView?
        get() = emptyWords.firstOrNull()

    /** The position of the first empty blank among the blanks, -1 when all are filled. */
    val firstEmptyWordIndex: Int
        get() = blanks.indexOfFirst { it.type == 1 }

    val secondEmptyWord: FillWordView?
        get() = emptyWords.getOrNull(1)

    fun setListener(listener: SubjectListener) {
        this.listener = listener
    }

    fun setWords(words: List<FillWordView>) {
        // The old children go first, so a new sentence replaces the previous one.
        removeAllViews()
        wordFlow.addWords(words)
        words.forEach {
            // Every word gets a listener, plain ones included, so each tap reaches
            // BehaviorTracker.
            it.setOnClickListener { v ->
                val word = v as FillWordView
                // Only a filled blank gives its word back.
                if (word.type == 2) {
                    // The index counts blanks only. Example: for plain, blank, plain, blank, a tap
                    // on the last word gives 1.
                    listener?.onSubjectWordTapped(word, blanks.indexOf(word))
                }
                BehaviorTracker.reportClick(v)
            }
        }
    }

    /**
     * This is also true when the sentence has no blanks.
     */
    fun isFilled() = emptyWords.isEmpty()

    fun clearAnswers() {
        // Every blank goes back to empty, including blanks already marked right or wrong.
        blanks.forEach { it.showEmpty() }
    }

    fun setAllOptionsToRight(nextAction: () -> Unit) {
        blanks.forEach { it.showCorrect() }
        nextAction()
    }

    /** Hands the words in the blanks, each marked right or wrong, and whether all are right. */
    fun setResultCallback(handler: (ArrayList<AnswerDetail>, Boolean) -> Unit) {
        val details = ArrayList<AnswerDetail>()
        blanks.forEach { blank ->
            details.add(AnswerDetail().apply {
                text = blank.text.toString()
                correct = blank.isTextMatchingAnswer()
            })
        }
        // all on an empty list is true, so a sentence with no blanks is reported as all right.
        handler(details, details.all { it.correct })
    }

    /** Marks each blank right or wrong, one after another through [showAnimation]. */
    fun runFeedback(showAnimation: (View, () -> Unit) -> Unit, nextAction: () -> Unit) {
        showFeedback(blanks, 0, showAnimation, nextAction)
    }

    private fun showFeedback(
        blanks: List<FillWordView>,
        index: Int,
        showAnimation: (View, () -> Unit) -> Unit,
        nextAction: () -> Unit
    ) {
        // Each step marks one blank, then waits for showAnimation to call its continuation.
        // Example: with two blanks, indexes 0 and 1 are marked in turn, then index 2 reaches the
        // size and nextAction runs. With no blanks it runs at once, and a continuation that is
        // never called stops the chain.
        if (index >= blanks.size) {
            nextAction()
            return
        }
        val blank = blanks[index]
        if (blank.isTextMatchingAnswer()) blank.showCorrect() else blank.showWrong()
        showAnimation(blank) { showFeedback(blanks, index + 1, showAnimation, nextAction) }
    }

    /** Fades the subject in. */
    fun animateSubject(springSystem: SpringSystem, nextAction: () -> Unit) {
        // Starts at 0 and uses the caller's SpringSystem, unlike animateOut, which makes its own.
        SpringAnimator.create(springSystem)
            .setTargets(this)
            .setSpringConfig(500, 45, 0.0)
            .setCurrentValue(0f)
            .setEndAction(Runnable { nextAction() })
            .animateIn()
    }

    /** Fades the subject out. */
    fun animateOut(nextAction: () -> Unit) {
        SpringAnimator.create(SpringSystem.create())
            .setTargets(this)
            .setSpringConfig(500, 45, 0.0)
            .setCurrentValue(1f)
            .setEndAction(Runnable { nextAction() })
            .animateTo(0.0)
    }

    interface SubjectListener {
        /**
         * index is the blank's position among the blanks, not among all words.
         */
        fun onSubjectWordTapped(subjectWord: FillWordView, index: Int)
    }
}
