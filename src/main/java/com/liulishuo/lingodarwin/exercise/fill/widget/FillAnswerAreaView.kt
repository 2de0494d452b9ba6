/*
 * A fill-in-the-blank answer area that shows up to two images, a line of subject words with
 * blanks, a shuffled pool of option words and a bottom bar with a submit button. Tapping an option
 * writes its text into the first empty blank, and tapping a filled blank sends its word back to
 * the pool; both taps are ignored while inputLocked is set. Each scroll to a target finishes
 * before the follow-up animation runs. submitShown records whether the bar has peeked up and
 * padding for it was added. Submitting scrolls to the first image, slides the bar down, then hands
 * resultHandler to the subject layout; ClickAndDragInfo carries the exercise data through a
 * Parcel.
 */
package com.liulishuo.lingodarwin.exercise.fill.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.center.ex.children
import com.liulishuo.lingodarwin.center.image.loadImgFromLocal
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.base.entity.view.PictureGroupLayout
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.widget.NoMeasureRoundImageView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView

/**
 * The option pool and the subject line report taps here through the two listener interfaces. Only
 * the constructors that take an AttributeSet run init, which binds every lateinit view and
 * listener.
 */
class FillAnswerAreaView : FrameLayout, FillOptionLayout.OptionListener,
    FillSubjectLayout.SubjectListener {

    private lateinit var submitView: BottomSubmitView
    private lateinit var multiImageGroup: PictureGroupLayout
    private lateinit var firstImage: NoMeasureRoundImageView
    private lateinit var secondImage: NoMeasureRoundImageView
    private lateinit var subjectLayout: FillSubjectLayout
    private lateinit var optionLayout: FillOptionLayout
    private lateinit var subjectScrollView: FillSubjectScrollView
    private lateinit var optionScrollView: FillOptionScrollView
    private lateinit var bottomLayout: FillBottomLayout
    /**
     * Set by lockInput and cleared by unlockInput; while true, both tap callbacks return before
     * changing anything.
     */
    private var inputLocked = false
    /** True from showSubmitButton until a hide, so a blank given back hides a shown submit once. */
    private var submitShown = false
    /**
     * Defaults to a no-op. Its current value is handed to subjectLayout only at submit time, so a
     * later setResultHandler call does not change a callback already bound.
     */
    private var resultHandler: (ArrayList<AnswerDetail>, Boolean) -> Unit = { _, _ -> }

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
     * Every other method reads the views bound here, so this must run first.
     */
    private fun init(set: AttributeSet) {
        LayoutInflater.from(context).inflate(R.layout.click_and_drag_layout, this)
        multiImageGroup = findViewById(R.id.fill_image_group)
        firstImage = findViewById(R.id.first_image_iv)
        secondImage = findViewById(R.id.second_image_iv)
        subjectLayout = findViewById(R.id.subject_layout)
        optionLayout = findViewById(R.id.option_layout)
        submitView = findViewById(R.id.submit_view)
        subjectScrollView = findViewById(R.id.subject_scrollview)
        optionScrollView = findViewById(R.id.option_scrollview)
        bottomLayout = findViewById(R.id.bottom_layout)

        subjectLayout.setListener(this)
        optionLayout.setListener(this)
        // The button is disabled before submitting so that a second tap during the scroll and
        // slide-down cannot start another submit.
        submitView.setOnClickListener { view ->
            submitView.isEnabled = false
            submitAnswerInternal()
            BehaviorTracker.onClick(view)
        }
        // Keep the subject content scrollable above the option area that overlays it
        subjectLayout.postDelayed({
            // This is read 20 ms later, once layout has measured the option area. For example, an
            // option area 300 px tall gives the subject 300 px more bottom padding and marks 300
            // px of the scroll view as covered.
            val height = optionScrollView.measuredHeight
            subjectScrollView.setBottomCoveredHeight(height)
            subjectLayout.setPadding(
                subjectLayout.paddingLeft,
                subjectLayout.paddingTop,
                subjectLayout.paddingRight,
                subjectLayout.paddingBottom + height
            )
        }, 20L)
        // Posted so the submit button's measured height is read after layout rather than as zero.
        submitView.post {
            bottomLayout.setSubmitHeight(submitView.measuredHeight)
        }
        // Uses alpha rather than visibility, so these views are still laid out and measured while
        // invisible.
        dismiss()
    }

    /**
     * Only the first two image paths are used. The image group follows the first image, so with
     * one path the group and first image show and the second image is gone.
     */
    fun setData(clickAndDragInfo: ClickAndDragInfo) {
        if (clickAndDragInfo.imgPaths.isNotEmpty()) {
            firstImage.loadImgFromLocal(clickAndDragInfo.imgPaths[0])
            multiImageGroup.visibility = View.VISIBLE
            firstImage.visibility = View.VISIBLE
        } else {
            multiImageGroup.visibility = View.GONE
            firstImage.visibility = View.GONE
        }

        if (clickAndDragInfo.imgPaths.size > 1) {
            secondImage.loadImgFromLocal(clickAndDragInfo.imgPaths[1])
            secondImage.visibility = View.VISIBLE
        } else {
            secondImage.visibility = View.GONE
        }

        val words = ArrayList<FillWordView>()
        clickAndDragInfo.words.forEach { word ->
            when {
                // Blanks are created with type 1 and plain words with type 0; playFeedbackAnim
                // relies on type 0 to skip plain words. Either kind is tagged when it starts a new
                // line.
                word.blank -> {
                    val w =
                        FillWordView.create(context, 1, word.text)
                    if (word.wrapLine) {
                        w.setTag(R.id.tag_wrap_line, true)
                    }
                    words.add(w)
                }
                else -> {
                    val w =
                        FillWordView.create(context, 0, word.text)
                    if (word.wrapLine) {
                        w.setTag(R.id.tag_wrap_line, true)
                    }
                    words.add(w)
                }
            }
        }
        subjectLayout.setWords(words)

        val options = ArrayList<FillWordView>()
        // Options are shuffled on every call into a new list, so the order differs between calls
        // and the caller's list is left as it was.
        clickAndDragInfo.options.shuffled().forEach { option ->
            options.add(FillWordView.create(context, 2, option))
        }
        optionLayout.setWords(options)
    }

    fun setResultHandler(resultHandler: (ArrayList<AnswerDetail>, Boolean) -> Unit) {
        this.resultHandler = resultHandler
    }

    fun lockInput() {
        inputLocked = true
    }

    fun unlockInput() {
        inputLocked = false
    }

    /**
     * Runs inside a post on the option scroll view, so it waits for pending layout. Only visible
     * images are made transparent, and nextAction runs in the same posted block after the answers
     * are cleared.
     */
    fun resetAfterLayout(nextAction: () -> Unit) {
        optionScrollView.post {
            if (firstImage.visibility == View.VISIBLE) {
                firstImage.alpha = 0f
            }
            if (secondImage.visibility == View.VISIBLE) {
                secondImage.alpha = 0f
            }
            bottomLayout.hideBelowParent()
            subjectLayout.clearAnswers()
            nextAction()
        }
    }

    /** Makes the area ready for another answer: empty blanks, every option back, the options shown. */
    fun resetAnswers(nextAction: () -> Unit) {
        subjectLayout.clearAnswers()
        optionLayout.resetAllWords()
        AnimHelper.unsafeGetSpringSystem().apply {
            bottomLayout.slideUp(this)
        }
        // nextAction runs at once, not when the slide-up animation ends.
        nextAction()
    }

    /**
     * Each visible image gets two spring animators on the same target starting from value 0.
     * nextAction is handed to the subject animation, so it fires when that animation calls it; the
     * bottom bar slides up at the same time with no callback.
     */
    fun animateOut(nextAction: () -> Unit) {
        if (firstImage.visibility == View.VISIBLE) {
            AnimHelper.unsafeGetSpringSystem().apply {
                SpringAnimatorFactory.create(this)
                    .setTargets(firstImage)
                    .setSpringConfig(400, 23, 0.0)
                    .setCurrentValue(0f)
                    .animateTo(1.0)
            }
            SpringAnimator.create(AnimHelper.unsafeGetSpringSystem())
                .setTargets(firstImage)
                .setSpringConfig(400, 23, 0.0)
                .setCurrentValue(0f)
                .start()
        }

        if (secondImage.visibility == View.VISIBLE) {
            AnimHelper.unsafeGetSpringSystem().apply {
                SpringAnimatorFactory.create(this)
                    .setTargets(secondImage)
                    .setSpringConfig(400, 23, 0.0)
                    .setCurrentValue(0f)
                    .animateTo(1.0)

            }
            SpringAnimator.create(AnimHelper.unsafeGetSpringSystem())
                .setTargets(secondImage)
                .setSpringConfig(400, 23, 0.0)
                .setCurrentValue(0f)
                .start()
        }

        AnimHelper.unsafeGetSpringSystem().apply {
            subjectLayout.animateSubject(this, nextAction)
        }

        AnimHelper.unsafeGetSpringSystem().apply {
            bottomLayout.slideUp(this)
        }
    }

    private fun dismiss() {
        firstImage.alpha = 0f
        secondImage.alpha = 0f
        subjectLayout.alpha = 0f
        bottomLayout.alpha = 0f
    }

    fun setAllOptionsInSubjectToRight(nextAction: () -> Unit) {
        subjectLayout.setAllOptionsToRight(nextAction)
    }

    /**
     * nextAction is tied only to the subject's exit animation; hiding the options and sliding the
     * bar down run alongside it with empty callbacks.
     */
    fun finishAnswer(nextAction: () -> Unit) {
        subjectLayout.animateOut(nextAction)
        optionLayout.hideOptions()
        AnimHelper.unsafeGetSpringSystem().apply {
            bottomLayout.slideDownThen(this) {}
        }
    }

    fun playFeedbackAnim(nextAction: () -> Unit) {
        // Scroll to the first child that is not a plain subject word before playing the feedback
        subjectLayout.children.first { !(it is FillWordView && it.type == 0) }.let {
            scrollIntoView(subjectScrollView, it) {
                subjectLayout.runFeedback(
                    { v, cb ->
                        animateShowView(v, cb)
                    },
                    nextAction
                )
            }
        }
    }

    fun submitAnswer() {
        submitAnswerInternal()
    }

    /**
     * Order: scroll to the first image, slide the bar down, and only after the slide ends bind the
     * handler to the subject layout.
     */
    private fun submitAnswerInternal() {
        reLayoutAnswerArea {
            bindResultCallback(resultHandler)
        }
    }

    /**
     * nextAction waits for both the scroll (if one is needed) and the bottom bar's slide-down
     * callback.
     */
    fun reLayoutAnswerArea(nextAction: () -> Unit) {
        scrollIntoView(subjectScrollView, firstImage) {
            hideBottom(nextAction)
        }
    }

    private fun bindResultCallback(handler: (ArrayList<AnswerDetail>, Boolean) -> Unit) {
        subjectLayout.setResultCallback(handler)
    }

    /**
     * A tap with no empty blank changes nothing, and the option is not marked chosen.
     */
    override fun onOptionSelected(optionWord: FillWordView) {
        if (inputLocked) {
            return
        }
        val firstEmptyWord = subjectLayout.firstEmptyWord
        if (firstEmptyWord != null) {
            val index = subjectLayout.firstEmptyWordIndex
            val secondEmptyWord = subjectLayout.secondEmptyWord
            // The scroll goes to the next blank still to fill when there is one. With blanks A and
            // B empty, a tap fills A and scrolls to B, and isFilled is false. The next tap fills
            // B, scrolls to B, and isFilled is true, so submit appears.
            val target = if (secondEmptyWord != null) secondEmptyWord else firstEmptyWord

            optionWord.markChosen()
            firstEmptyWord.showOption(optionWord.text.toString())
            val isFilled = subjectLayout.isFilled()
            // The filled check runs right after the blank receives text, so the submit button
            // appears, inside the scroll callback, only for the tap that fills the last blank.
            scrollIntoView(subjectScrollView, target) {
                animateShow(firstEmptyWord)
                if (isFilled) {
                    showSubmitButton()
                }
            }
        }
    }

    /**
     * If no option matches the text, scrollIntoView gets null and runs at once; then only the
     * blank is emptied.
     */
    override fun onSubjectWordTapped(subjectWord: FillWordView, index: Int) {
        if (inputLocked) {
            return
        }
        val optionWord = optionLayout.findWordByText(subjectWord.text)
        scrollIntoView(optionScrollView, optionWord) {
            optionWord?.showOption()
            optionWord?.let {
                animateShow(it)
            }
            subjectWord.showEmpty()
            // The submitShown guard removes the padding added by showSubmitButton once, rather
            // than once per emptied blank.
            if (submitShown) {
                hideSubmitButton()
            }
        }
    }

    /**
     * action runs only when the slide-down finishes. The padding and cover change right away, by
     * the submit button's height.
     */
    private fun hideBottom(action: () -> Unit) {
        submitView.isEnabled = false
        submitShown = false
        AnimHelper.unsafeGetSpringSystem().apply {
            bottomLayout.slideDownThen(this) { action() }
        }
        subjectLayout.setPadding(
            subjectLayout.paddingLeft,
            subjectLayout.paddingTop,
            subjectLayout.paddingRight,
            subjectLayout.paddingBottom - submitView.measuredHeight
        )
        subjectScrollView.releaseBottomCover(submitView.measuredHeight)
    }

    private fun hideSubmitButton() {
        hideSubmit {}
    }

    /**
     * Unlike hideBottom, action runs right after peekDown starts, not when it ends.
     */
    private fun hideSubmit(action: () -> Unit) {
        submitView.isEnabled = false
        submitShown = false
        AnimHelper.unsafeGetSpringSystem().apply {
            bottomLayout.peekDown(this)
            action()
        }

        subjectLayout.setPadding(
            subjectLayout.paddingLeft,
            subjectLayout.paddingTop,
            subjectLayout.paddingRight,
            subjectLayout.paddingBottom - submitView.measuredHeight
        )
        subjectScrollView.releaseBottomCover(submitView.measuredHeight)
    }

    /**
     * Adds bottom padding and a covered strip both equal to the submit button's height, so the
     * last subject line can scroll above the bar. With a 120 px button, padding rises by 120 and
     * hideSubmit later takes the same 120 off.
     */
    private fun showSubmitButton() {
        submitView.isEnabled = true
        submitShown = true
        AnimHelper.unsafeGetSpringSystem().apply {
            bottomLayout.peekUpThen(this) {}
        }

        subjectLayout.setPadding(
            subjectLayout.paddingLeft,
            subjectLayout.paddingTop,
            subjectLayout.paddingRight,
            subjectLayout.paddingBottom + submitView.measuredHeight
        )
        subjectScrollView.coverBottom(submitView.measuredHeight)
    }

    /**
     * Runs action at once when there is no target or the target is already visible; otherwise
     * action runs only after the scroll ends.
     */
    private fun scrollIntoView(view: FillScrollView, target: View?, action: () -> Unit) {
        if (target == null) {
            action()
            return
        }

        if (view.isVisible(target)) {
            action()
        } else {
            val p = Point()
            DimensionUtils.getRelativePosition(view, target.parent, target, p)
            // Center the target vertically in the visible area
            val anim = ObjectAnimator.ofInt(view, "scrollY", p.y - view.getViewHeight() / 2)
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Touch is blocked for the 260 ms scroll so a drag cannot fight the animator.
                    view.setTouchable(false)
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.setTouchable(true)
                    action()
                }
            })
            anim.interpolator = AccelerateDecelerateInterpolator()
            anim.setDuration(260L).start()
        }
    }

    private fun animateShow(view: View) {
        animateShowView(view) {}
    }

    /**
     * The view jumps to alpha 0.4, then a spring from 0.4 drives it. Each call creates its own
     * SpringSystem, not the shared one from AnimHelper, and action runs from the spring's end
     * callback.
     */
    private fun animateShowView(view: View, action: () -> Unit) {
        view.alpha = 0.4f
        SpringAnimator
            .create(SpringSystem.create())
            .setTargets(view)
            .setCurrentValue(0.4f)
            .setSpringConfig(500, 45, 0.0)
            .onEnd(Runnable { action() })
            .start()
    }

    /**
     * The parcel layout is the word count and each word, then the image path list, then the option
     * count and each option. createFromParcel reads in exactly this order, so any change must be
     * made on both sides.
     */
    class ClickAndDragInfo(
        val words: List<Word>, val imgPaths: List<String>,
        val options: ArrayList<String>
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.run {
                writeInt(words.size)
                words.forEach { it.writeToParcel(this, 0) }
                writeStringList(imgPaths)
                writeInt(options.size)
                options.forEach {
                    writeString(it)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @field:JvmField
            val CREATOR: Parcelable.Creator<ClickAndDragInfo> = ClickAndDragInfoCreator()
        }

        class ClickAndDragInfoCreator : Parcelable.Creator<ClickAndDragInfo> {
            override fun createFromParcel(parcel: Parcel): ClickAndDragInfo {
                // The counts written first set how many words and options are read back before the
                // next field begins.
                val wordsCount = parcel.readInt()
                val words = ArrayList<Word>(wordsCount)
                (0 until wordsCount).forEach {
                    words.add(Word.CREATOR.createFromParcel(parcel))
                }
                val imgPaths = parcel.createStringArrayList()
                val optionCount = parcel.readInt()
                val options = ArrayList<String>(optionCount)
                (0 until optionCount).forEach {
                    options.add(parcel.readString())
                }
                return ClickAndDragInfo(words, imgPaths, options)
            }

            override fun newArray(size: Int): Array<ClickAndDragInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Booleans travel as ints 1 or 0 and come back as true for any non-zero value.
         */
        class Word(val text: String, val blank: Boolean, val wrapLine: Boolean) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(text)
                parcel.writeInt(if (blank) 1 else 0)
                parcel.writeInt(if (wrapLine) 1 else 0)
            }

            companion object {
                @field:JvmField val CREATOR: Parcelable.Creator<Word> = WordCreator()
            }

            class WordCreator : Parcelable.Creator<Word> {
                override fun createFromParcel(parcel: Parcel): Word {
                    // Kotlin evaluates arguments left to right, so the two readInt calls fill
                    // blank and then wrapLine, matching the write order.
                    return Word(parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<Word?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
