/*
 * Drives the translation exercise screen: a Chinese prompt, up to three key words, an answer input
 * and a submit button, through the lesson's lifecycle hooks. Typing shows or hides the submit
 * button, and submitting passes the text to the callback registered through subscribe2. Once a
 * scored result arrives through observeEnter or observeExit it is stored in scoreResult.
 * observeTimeout later reads it to style mistakes, add tappable correction tooltips and reveal
 * reference answers, grammar tips and missed word pairs. Because of that, observeEnter or
 * observeExit has to run before observeTimeout for any per-error feedback to appear.
 */
package com.liulishuo.lingodarwin.exercise.translate

import android.annotation.SuppressLint
import android.graphics.Rect
import android.text.Editable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.RetryableListener
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.KeyboardUtil
import com.liulishuo.lingodarwin.center.util.UnderlineLineSpan
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.lingodarwin.ui.util.DP
import com.liulishuo.ui.widget.BottomSubmitView
import com.liulishuo.ui.widget.MessagePopupWindow

import rx.Completable
import rx.Observable

/**
 * Every reactive hook builds a Completable that changes the supplied views when subscribed and
 * exposes it as an Observable<Boolean>; most of these only complete and emit no item, while
 * observeResume emits a single true.
 */
class TranslateInputView(
    private val editTextLayout: View,
    private val editText: EditText,
    private val tipTv: TextView,
    private val cruxWordsTv: TextView,
    private val submitButton: BottomSubmitView,
    private val feedbackLayout: LinearLayout,
    private val otherAnswerLayout: LinearLayout,
    private val otherAnswerTipsLayout: LinearLayout,
    private val otherAnswerOmitLayout: LinearLayout,
    private val answerReference: TextView,
    private val translateData: TranslateData
) : ReactiveState<String>, RetryableListener, Transition2<TranslateProcessedAnswer>, Readiness, PlaybackSignals, TimeoutSignal {

    /**
     * Set by subscribe2, where a later call replaces an earlier one; it is invoked with the
     * current input on submit and on reset3, and nothing happens while it is null.
     */
    private var textCallback: ((String) -> Unit)? = null

    /**
     * While true, afterTextChanged returns early so that replacing the text in code does not
     * toggle the submit button.
     */
    private var ignoreTextChange = false

    init {
        setup()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setup() {
        // 长文滚动
        editText.setOnTouchListener { v, event ->
            if (v.id == editText.id) {
                // While the text can scroll, the parent is told not to intercept, so a drag
                // scrolls the input instead of the page; ACTION_UP hands interception back to the
                // parent.
                if (editText.isTextScrollable()) {
                    editTextLayout.parent.requestDisallowInterceptTouchEvent(true)
                    // Handle EditText's touch events.
                    if (event.action == MotionEvent.ACTION_UP) {
                        editTextLayout.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Returning false leaves the EditText's own touch handling in place, so cursor
            // placement and scrolling still work.
            false
        }
        // 自动随输入显示/隐藏提交按钮
        editText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                if (ignoreTextChange) {
                    return
                }
                // Blank input covers whitespace-only text, so "  " hides the button just as empty
                // text does.
                if (s.toString().isBlank()) {
                    hideSubmitButtonWithEnd()
                } else {
                    showSubmitButton()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // ui setup
        val minHeightPx = (0.18 * DensityUtil.getScreenHeight()).toInt()
        // The minimum height is 18% of the screen height, for example 360px on a 2000px-tall
        // screen, and observeTimeout later sets it back to 0.
        editText.minHeight = minHeightPx
        applyMaxHeight(0.18f)
        tipTv.text = translateData.chineseSentence
        cruxWordsTv.text = run {
            // The label starts with the translate_crux string and the first three crux words are
            // appended, joined by full-width commas; ["a","b","c","d"] gives prefix + "a，b，c", and
            // an empty list leaves only the prefix.
            var prefix = cruxWordsTv.context.getString(R.string.translate_crux)
            // 显示前 3 个
            val subCruxWords = if (translateData.cruxWords.size > 3) {
                translateData.cruxWords.subList(0, 3)
            } else {
                translateData.cruxWords
            }

            subCruxWords.forEachIndexed { i, s ->
                var word: String = s
                if (i != subCruxWords.lastIndex) {
                    word += "，"
                }
                prefix += word
            }

            prefix
        }
        // retryAfter replaces this listener with its retry block, so after a retry prompt a tap no
        // longer sends the text.
        submitButton.setOnClickListener {
            textCallback?.invoke(editText.text.toString())
            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * Makes the input focusable again and brings up the keyboard; onError uses this after a
     * scoring failure so the learner can edit and resubmit.
     */
    override fun observeLoading() =
        Completable.fromEmitter { it ->
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            KeyboardUtil.showKeyboardDelayed(editText)
            it.onCompleted()
        }
            .toObservable<Boolean>()

    /**
     * Locks the input and hides the keyboard while scoring runs; onStart triggers it.
     */
    override fun observeEmpty() =
        Completable.fromEmitter { it ->
            editText.isFocusable = false
            editText.isFocusableInTouchMode = false
            KeyboardUtil.hideKeyboard(editText)
            it.onCompleted()
        }
            .toObservable<Boolean>()

    /**
     * After the default reset, the current input is re-sent through the same callback the submit
     * button uses.
     */
    override fun reset3() {
        super.reset3()
        textCallback?.invoke(editText.text.toString())
    }

    /**
     * Stores the result for observeTimeout, hides the submit button, raises the input's max height
     * to 50% of the screen and styles the answer, then completes without waiting for the button's
     * hide animation.
     */
    override fun observeEnter(result: TranslateProcessedAnswer) =
        Completable.fromEmitter { it ->
            this@TranslateInputView.scoreResult = result
            hideSubmitButtonWithEnd {
            }
            applyMaxHeight(0.5f)
            showResultText(result)
            it.onCompleted()
        }
            .toObservable<Boolean>()

    /**
     * Does the same as observeEnter, but completes only when the pulse animation on the input
     * finishes.
     */
    override fun observeExit(result: TranslateProcessedAnswer) =
        Completable.fromEmitter { it ->
            this@TranslateInputView.scoreResult = result
            hideSubmitButtonWithEnd {
            }
            applyMaxHeight(0.5f)
            showResultText(result)
            AnimHelper.pulse(editText, AnimHelper.getSpringSystem(), Runnable { it.onCompleted() })
        }
            .toObservable<Boolean>()

    /**
     * Staggers the entry: the prompt starts at once, the key words after 100ms and the input
     * layout after 200ms; the Completable ends when the input layout's slide-up animation ends.
     */
    override fun observePause() =
        Completable.fromEmitter { it ->

            tipTv.startAnimation(AnimationUtils.loadAnimation(tipTv.context, R.anim.cc_lesson_dictation_up))
            AnimHelper.animateIn(tipTv, AnimHelper.getSpringSystem(), null)
            // 先
            cruxWordsTv.postDelayed({
                cruxWordsTv.startAnimation(AnimationUtils.loadAnimation(cruxWordsTv.context, R.anim.cc_lesson_dictation_up))
                AnimHelper.animateIn(cruxWordsTv, AnimHelper.getSpringSystem(), null)
            }, 100)
            // 后
            val animation = AnimationUtils.loadAnimation(editTextLayout.context, R.anim.cc_lesson_dictation_up)
            animation.setAnimationListener(object : android.view.animation.Animation.AnimationListener {

                override fun onAnimationStart(animation: android.view.animation.Animation) {
                    // The input layout becomes visible only once its animation starts, so it does
                    // not flash in place during the 200ms delay.
                    editTextLayout.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: android.view.animation.Animation) {
                    it.onCompleted()
                }

                override fun onAnimationRepeat(animation: android.view.animation.Animation) {
                }
            })
            editTextLayout.postDelayed({
                editTextLayout.startAnimation(animation)
                AnimHelper.animateIn(editTextLayout, AnimHelper.getSpringSystem(), null)
            }, 200)
        }
            .toObservable<Boolean>()

    override fun observeResume(): Observable<Boolean> = Observable.just(true)

    override fun onStop() {
        // 什么都不做
    }

    /**
     * Only one callback is kept, so each call replaces the previous one.
     */
    override fun subscribe2(block: (String) -> Unit) {
        textCallback = block
    }

    /**
     * On subscription the views go back to their pre-entry state: they are made transparent, the
     * max height returns to 18%, the text is cleared and the button label is reset; observePause
     * then animates them in. Clearing the text is blank input, so the watcher also hides the
     * submit button.
     */
    override fun observeReady() =
        observePause()
            .doOnSubscribe {
                hideEditTextAlpha()
                applyMaxHeight(0.18f)
                hideTipTextAlpha()
                fadeCruxWordsOut()
                editText.text = null
                submitButton.setText(R.string.exercise_submit)
            }

    /**
     * Turns the input into a read-only result view by dropping the minimum height and background,
     * hiding the key words and sliding the input up. The three merged Completables add reference
     * answers, grammar tips and missed word pairs, and the merged stream completes only after all
     * of them complete.
     */
    override fun observeTimeout() =
        Completable.fromEmitter { it ->
            this@TranslateInputView.editText.minHeight = 0
            removeBackground()
            fadeCruxWordsOut()
            moveEditTextUp()
            // Correction spans are skipped when no result was stored, when it has no score result,
            // or when the answer is fully wrong; fully wrong answers keep the whole-text style
            // from showResultText.
            scoreResult?.run {
                if (this.translateScoreResult != null) {
                    if (!this.translateScoreResult.isFullWrong()) {
                        applyCorrectionSpans()
                    }
                }
            }
            // An empty answer hides the input entirely rather than leaving a blank box.
            if (editText.text.isNullOrEmpty()) {
                editText.visibility = View.GONE
            }
            it.onCompleted()
        }
            .mergeWith(addOtherAnswers())
            .mergeWith(addGrammarTips())
            .mergeWith(addWrongAnswerItems())
            .toObservable<Boolean>()

    /**
     * Written by observeEnter and observeExit; while it is null, the timeout styling, wrong-answer
     * items and grammar tips are all skipped.
     */
    private var scoreResult: TranslateProcessedAnswer? = null

    override fun onStart() {
        // Puts the button into its loading state and locks the input while scoring runs.
        submitButton.showLoading()
        observeEmpty().subscribe()
    }

    override fun onError(throwable: Throwable) {
        // The button shows the scoring error text and the input is unlocked again.
        submitButton.showError(submitButton.context.getString(R.string.translate_score_error))
        observeLoading().subscribe()
    }

    override fun retryAfter(errorCode: Int, block: () -> Unit) {
        // Error code 4112 selects the score_fail_network text, and every other code selects
        // score_fail_other.
        if (errorCode == 4112) {
            submitButton.setText(R.string.score_fail_network)
        } else {
            submitButton.setText(R.string.score_fail_other)
        }
        // From here on the submit button runs the retry block and no longer sends the text.
        submitButton.setOnClickListener {
            block()
            BehaviorTracker.reportClick(it)
        }
    }

    private fun addWrongAnswerItems() = Completable.fromAction {
        scoreResult?.translateScoreResult?.run {
            var inflater = LayoutInflater.from(otherAnswerOmitLayout.context)
            // Missed word pairs are listed only when the score did not pass and wordPairs is
            // non-null and non-empty; each pair becomes a row reading "chWord enWord".
            if (!this.isScorePass()) {
                this.wordPairs?.takeIf { it.isNotEmpty() }?.apply {
                    forEach {
                        val itemView = inflater.inflate(R.layout.item_other_answer, otherAnswerLayout, false)
                        val tvItemToAdd: TextView = itemView.findViewById(R.id.answer_text)
                        tvItemToAdd.text = "${it.chWord} ${it.enWord}"
                        otherAnswerOmitLayout.addView(itemView)
                    }
                    otherAnswerOmitLayout.visibility = View.VISIBLE
                    AnimHelper.animateIn(otherAnswerOmitLayout, AnimHelper.getSpringSystem(), null)
                }
            }
        }
    }

    /**
     * Adds up to three reference answers as rows, shifts the feedback block up by the same
     * distance moveEditTextUp uses, then reveals the reference section. For example,
     * editTextLayout.y 600, cruxWordsTv.y 400, 10dp = 30px and paddingTop 20 give a height of 190,
     * so translationY is -190.
     */
    private fun addOtherAnswers() = Completable.fromAction {
        val inflater = LayoutInflater.from(otherAnswerLayout.context)
        val subCruxWords = translateData.answers.run {
            if (size > 3) {
                subList(0, 3)
            } else {
                this
            }
        }
        subCruxWords
            .forEach {
                val itemView = inflater.inflate(R.layout.item_other_answer, otherAnswerLayout, false)
                val tvItemToAdd: TextView = itemView.findViewById(R.id.answer_text)
                tvItemToAdd.text = it
                otherAnswerLayout.addView(itemView)
            }

        val height = editTextLayout.y - cruxWordsTv.y - editTextLayout.context.DP(10f) + editTextLayout.paddingTop
        feedbackLayout.translationY = -height

        showReferenceAnswer()
    }

    /**
     * Sets the reference-answer heading and animates the answer list in.
     */
    private fun showReferenceAnswer() {
        answerReference.setText(R.string.refer_answer)
        otherAnswerLayout.visibility = View.VISIBLE
        AnimHelper.animateIn(otherAnswerLayout, AnimHelper.getSpringSystem(), null)
    }

    private fun addGrammarTips() = Completable.fromAction {
        scoreResult?.translateScoreResult?.run {

            // Grammar tips are shown only for a passing score that has a non-empty grammar list.
            if (this.isScorePass() && this.grammar != null && this.grammar.isNotEmpty()) {
                val inflater = LayoutInflater.from(otherAnswerTipsLayout.context)

                var addFlag = false
                this.grammar.forEach {
                    // Only entries that have a non-empty errorDesc produce a row.
                    if (it.errorInfo != null && it.errorInfo.errorDesc != null && it.errorInfo.errorDesc?.isNotEmpty() == true) {
                        val itemView = inflater.inflate(R.layout.item_tips_answer, otherAnswerLayout, false)
                        val tvItemToAdd: TextView = itemView.findViewById(R.id.answer_text)
                        tvItemToAdd.text = it.errorInfo.errorDesc
                        otherAnswerTipsLayout.addView(itemView)
                        addFlag = true
                    }
                }

                // 如果有 tips 才显示
                if (addFlag) {
                    otherAnswerTipsLayout.visibility = View.VISIBLE
                    AnimHelper.animateIn(otherAnswerTipsLayout, AnimHelper.getSpringSystem(), null)
                }
            }
        }
    }

    private fun applyCorrectionSpans() {
        scoreResult?.run processedAnswer@{
            val newCloze = SpannableStringBuilder(editText.text)
            this.translateScoreResult.grammar?.forEach {
                it.errorInfo?.run {
                    this.correctionSpans?.forEachIndexed { index, correctionSpan ->
                        val clickStart = correctionSpan.start?.locId ?: -1
                        val clickEnd = correctionSpan.end?.locId ?: -1
                        if (clickStart != -1 && clickEnd != -1) {
                            val tipTitle = it.errorInfo.errorSubname ?: it.errorInfo.errorName ?: ""
                            // The offsets are indices into the submitted answer with an exclusive
                            // end, and the same offsets mark the range in the input's text, which
                            // showResultText set to that answer.
                            val clickedBefore = this@processedAnswer.answer.substring(clickStart, clickEnd)
                            val clickedPro = it.errorInfo.corrections?.getOrNull(index) ?: ""

                            val errorTip = SpannableStringBuilder(tipTitle).also {
                                it.setSpan(
                                    TextAppearanceSpan(
                                        editText.context,
                                        R.style.Fs_Body1_Medium_Tip
                                    ), 0, tipTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }.appendln()
                                .append(SpannableStringBuilder(clickedBefore).also {
                                    it.setSpan(StrikethroughSpan(), 0, clickedBefore.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    it.setSpan(
                                        TextAppearanceSpan(
                                            editText.context,
                                            R.style.Fs_Body1_Medium_Dft
                                        ),
                                        0,
                                        clickedBefore.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                })
                                .append(SpannableStringBuilder(" -> ").also {
                                    // Indices 1 to 3 cover only "->", so the surrounding spaces
                                    // keep the default style.
                                    it.setSpan(
                                        TextAppearanceSpan(
                                            editText.context,
                                            R.style.Translate_Correction_Split
                                        ), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                })
                                .append(SpannableStringBuilder(clickedPro).also {
                                    it.setSpan(
                                        TextAppearanceSpan(
                                            editText.context,
                                            R.style.Fs_Body1_Medium_Dft
                                        ),
                                        0,
                                        clickedPro.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                })

                            applyClickableSpan(newCloze, clickStart, clickEnd, errorTip as CharSequence)
                        }
                    }
                }
            }

            // The flag is raised around the text swap so the watcher does not re-show or hide the
            // submit button, and it is cleared right after.
            ignoreTextChange = true
            editText.text = newCloze
            ignoreTextChange = false
            // ClickableSpan receives taps only when the TextView uses a LinkMovementMethod.
            editText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Colours the range red with no standard underline, draws the underline through
     * UnderlineLineSpan and opens the error tooltip when tapped.
     */
    private fun applyClickableSpan(cloze: SpannableStringBuilder, start: Int, end: Int, errorTip: CharSequence) {
        val colorRes = ContextCompat.getColor(editText.context, R.color.wrong_red)
        cloze.apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    showTooltipAt(editText, errorTip, start, end)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = colorRes
                    ds.isUnderlineText = false
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(
                UnderlineLineSpan(editText, colorRes, editText.context, start, end),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // When the range reaches the end of the text a space is appended, and because the
            // spans are exclusive the space stays outside them, so the text no longer ends inside
            // the clickable range.
            if (end == cloze.length) {
                cloze.append(" ")
            }
        }
    }

    private fun hideEditTextAlpha() {
        // Only alpha is changed, so the layout keeps its space and the animateIn calls in
        // observePause can reveal it in place.
        editTextLayout.alpha = 0f
    }

    private fun hideTipTextAlpha() {
        tipTv.alpha = 0f
    }

    private fun fadeCruxWordsOut() {
        cruxWordsTv.alpha = 0f
    }

    private fun removeBackground() {
        editTextLayout.background = null
    }

    /**
     * Slides the input 20dp left and up by the gap between it and the key-words label, measured
     * from their current y positions. The translation is relative, so each call moves it further.
     */
    private fun moveEditTextUp() {
        val height = editTextLayout.y - cruxWordsTv.y - editTextLayout.context.DP(10f) + editTextLayout.paddingTop
        val moveXVal = editText.context.DP(20f)
        editTextLayout.animate()
            .translationXBy(-moveXVal)
            .translationYBy(-height)
            .start()
    }

    private fun showResultText(f: TranslateProcessedAnswer) {
        // Correct answers get Translate_Right over the whole text. Fully wrong ones get
        // Translate_Clickable_Word over the whole text. Otherwise only the correction ranges are
        // styled, with a missing start read as 0 and ranges without an end skipped.
        val newCloze = SpannableStringBuilder(f.answer)
        // A correct answer is checked first, so it wins even if isFullWrong would also be true.
        if (f.translateScoreResult.correct) {
            newCloze.setSpan(
                TextAppearanceSpan(editText.context, R.style.Translate_Right),
                0,
                f.answer.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (f.translateScoreResult.isFullWrong()) {
            newCloze.setSpan(
                TextAppearanceSpan(editText.context, R.style.Translate_Clickable_Word),
                0,
                f.answer.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            f.translateScoreResult.grammar?.forEach {
                it.errorInfo?.run {
                    this.correctionSpans?.forEach {
                        val spanEnd = it.end?.locId ?: return@forEach
                        newCloze.setSpan(
                            TextAppearanceSpan(editText.context, R.style.Translate_Clickable_Word),
                            it.start?.locId ?: 0,
                            spanEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }
        // The text is set without raising ignoreTextChange, so the watcher runs for this change.
        editText.text = newCloze
    }

    private fun applyMaxHeight(heightPercent: Float) {
        // The cap is a fraction of the screen height, for example 0.5 × 2000px = 1000px.
        val maxHeight = (heightPercent * DensityUtil.getScreenHeight()).toInt()
        this.editText.maxHeight = maxHeight
    }

    /**
     * Checks whether the laid-out text is taller than the visible area between the paddings, or
     * whether the view is already scrolled.
     */
    private fun EditText.isTextScrollable(): Boolean {
        val scrollY = scrollY
        val layout = layout
        val innerHeight = height - compoundPaddingTop - compoundPaddingBottom
        val outerHeight = layout.height - innerHeight
        // Example: a layout 800px tall in a 400px view with 20px top and bottom padding gives
        // inner 360 and outer 440, so scrollY 0 is scrollable; a 200px layout gives outer -160,
        // and with scrollY 0 both tests fail.
        return (outerHeight != 0 && (scrollY > 0 || scrollY < outerHeight - 1))
    }

    // 自动随输入显示/隐藏提交按钮

    private fun showSubmitButton() {
        // Without this early return, every keystroke in non-blank text would replay the slide-up
        // animation.
        if (submitButton.visibility == View.VISIBLE) {
            return
        }
        submitButton.isEnabled = true
        submitButton.visibility = View.VISIBLE
        val animation =
            AnimationUtils.loadAnimation(submitButton.context, R.anim.cc_lesson_dictation_up)
        submitButton.startAnimation(animation)
    }

    private fun hideSubmitButtonWithEnd(endCallback: (() -> Unit)? = null) {
        // When the button is visible it is disabled at once, animated down and made GONE at the
        // animation's end before the callback runs. When it is already hidden the callback runs
        // immediately.
        if (submitButton.visibility == View.VISIBLE) {
            this.submitButton.isEnabled = false
            val animation =
                AnimationUtils.loadAnimation(submitButton.context, R.anim.cc_lesson_dictation_down)
            animation.setAnimationListener(object : android.view.animation.Animation.AnimationListener {

                override fun onAnimationEnd(animation: android.view.animation.Animation) {
                    submitButton.visibility = View.GONE
                    endCallback?.invoke()
                }

                override fun onAnimationRepeat(animation: android.view.animation.Animation) {
                }

                override fun onAnimationStart(animation: android.view.animation.Animation) {
                }
            })

            submitButton.startAnimation(animation)
        } else {
            endCallback?.invoke()
        }
    }

    // END 自动随输入显示/隐藏提交按钮

    private fun showTooltipAt(view: TextView, errorTip: CharSequence, start: Int, end: Int) {
        val rect = Rect()

        val layout = view.layout
        val left = layout.getPrimaryHorizontal(start)
        val right = layout.getPrimaryHorizontal(end)

        val line = layout.getLineForOffset(start)
        layout.getLineBounds(line, rect)

        val xy = intArrayOf(0, 0)
        view.getLocationOnScreen(xy)

        // The line's y from the layout is converted to screen y by adding the view's screen top
        // and top padding and subtracting the scroll.
        val offset = xy[1] - view.scrollY + view.compoundPaddingTop
        rect.top += offset
        rect.bottom += offset

        // Example: the view at screen (40, 500), no scroll, left padding 16, top padding 10, line
        // bounds 0..50 and x positions 100 to 180 give a rect of 156..236 by 510..560, so the
        // popup is anchored at (196, 510).
        rect.left += (xy[0] + left + view.compoundPaddingLeft - view.scrollX).toInt()
        rect.right = (rect.left + right - left).toInt()

        MessagePopupWindow(view.context, errorTip)
            .showAtAnchor(view, (rect.left + rect.right) / 2, rect.top)
    }
}
