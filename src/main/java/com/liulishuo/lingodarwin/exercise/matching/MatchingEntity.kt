/*
 * Drives a two-column matching exercise in which the user pairs left items with right items, and a
 * pair is simply the left and right entries that share one index in matchingLayout's lists. Taps
 * reach itemSelectListener, which swaps list entries so the chosen pair lines up, updates item
 * statuses and shows the submit button once every item is matched. forceSubmit turns the rows into
 * an OptionMatchingAnswer and passes it to the callback set by subscribe2. The Rx methods are the
 * exercise phases: observeReady resets and shuffles, observeLoading and observeEmpty attach and
 * detach the tap listener, observeExit and observeEnter draw per-row or all-right feedback, and
 * observeTimeout shows the lists in data's order. The guide dialogs highlight screen rectangles
 * measured from item views.
 */
package com.liulishuo.lingodarwin.exercise.matching

import android.graphics.RectF
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.GuideStateKeys.ExerciseSettings
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.exercise.locating.widget.HandleTouchScrollView
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.dialog.BaseGuideDialog
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView
import rx.Completable
import rx.Observable
import java.util.Collections

/**
 * Item order and status live in matchingLayout's leftItems and rightItems, which the handlers
 * rewrite in place and then redraw through populateLayout.
 */
class MatchingEntity(private val data: MatchingData,
                         private val matchingLayout: MatchingLayout,
                         private val scrollview: HandleTouchScrollView,
                         private val submitButton: BottomSubmitView,
                         guideView: TextView) :
        ReactiveState<MatchingEntity.OptionMatchingAnswer>,
        Transition2<MatchingEntity.OptionMatchingAnswer>,
        Readiness,
        PlaybackSignals,
        TimeoutSignal {

    /**
     * Set by subscribe2 and given the answer built in forceSubmit; while it is null, submitting
     * does nothing.
     */
    private var resultCallback: ((OptionMatchingAnswer) -> Unit)? = null

    /**
     * Receives a wrapped player and its audio item each time bindAudioPlayer runs for an audio
     * item; while it is null, no player is bound.
     */
    private var audioPlayerCallback: ((AudioPlayerView2, AudioMatchingItem) -> Unit)? = null

    /**
     * Given the left and right views of each newly formed pair.
     */
    private var pairViewCallback: ((View, View) -> Unit)? = null

    /**
     * Side of the pending pick; it is read only while selectedIndex is not -1.
     */
    private var selectedOnLeft = false

    /**
     * Index of the item picked and still waiting for a partner; -1 means nothing is pending.
     */
    private var selectedIndex = -1

    /**
     * Handles a tap on index item of one side. A pending pick is shown by marking the item MATCHED
     * while the item across its row is not, so MATCHED alone does not mean paired; a real pair is
     * two MATCHED items at the same index.
     */
    private val itemSelectListener = { item: Int, isLeft: Boolean, view: View ->

        val itemsToSelect = if (isLeft) {
            matchingLayout.leftItems
        } else {
            matchingLayout.rightItems
        }

        val itemsAnother = if (isLeft) {
            matchingLayout.rightItems
        } else {
            matchingLayout.leftItems
        }

        val selectedItem = itemsToSelect[item]

        val pairedItem = itemsAnother[item]

        if (selectedItem.status == MatchingItemStatus.UNMATCHED) {
            // 待选 且 当前被选中
            selectedItem.status = MatchingItemStatus.MATCHED

            // First pick: remember its index and side and wait for a tap on the other side.
            if (selectedIndex == -1) {
                // 如果是首次选中，放到被选中的索引变量中。同时，如果有音频，进入听音环节
                selectedIndex = item
                selectedOnLeft = isLeft

                bindAudioPlayer(view, selectedItem)

            } else if (selectedOnLeft == isLeft) {
                // 同侧选中，更换被选中索引
                val originSelectedItem = if (selectedOnLeft) {
                    matchingLayout.leftItems
                } else {
                    matchingLayout.rightItems
                }
                // A second pick on the same side returns the earlier pick to UNMATCHED, so only
                // one item is ever pending.
                originSelectedItem[selectedIndex].status = MatchingItemStatus.UNMATCHED

                selectedIndex = item
                selectedOnLeft = isLeft

                bindAudioPlayer(view, selectedItem)

            } else {
                // 两个不同侧的同坐标组成一对，放到对应的位置
                if (selectedOnLeft) {
                    // Moves the earlier pick into the tapped item's row. Example: left index 2 is
                    // pending and right index 0 is tapped, so leftItems swaps 2 and 0; the chosen
                    // left item now sits at 0 beside the tapped right item, and both are MATCHED.
                    swapItems(matchingLayout.leftItems, selectedIndex, item)
                } else {
                    swapItems(matchingLayout.rightItems, selectedIndex, item)
                }

                // 清除之前的存储
                selectedIndex = -1
                selectedOnLeft = false

                // After the swap the new pair sits at index item, so its left entry is read from
                // there whichever side was tapped first.
                val beatenItem = matchingLayout.leftItems[item]
                val beatenItemView = matchingLayout.viewMap[beatenItem.id]
                bindAudioPlayer(beatenItemView, beatenItem)

                // Passes the new pair's left view first and its right view second.
                pairViewCallback?.let {
                    it(matchingLayout.viewMap[beatenItem.id], matchingLayout.viewMap[matchingLayout.rightItems[item].id])
                }
            }
        } else if (selectedItem.status == MatchingItemStatus.MATCHED) {
            // A MATCHED item with a MATCHED partner is a full pair, so tapping either side breaks
            // it. A MATCHED item whose partner is not MATCHED is the pending pick; it stays
            // selected and only its player is rebound.
            if (pairedItem.status == MatchingItemStatus.MATCHED) {
                // 已经被配对，双方都需要被释放出来
                pairedItem.status = MatchingItemStatus.UNMATCHED
                selectedItem.status = MatchingItemStatus.UNMATCHED
            } else {
                // 仅被选中，更新音频播放器状态
                bindAudioPlayer(view, selectedItem)
            }
        }

        matchingLayout.populateLayout()

        TransitionManager.beginDelayedTransition(matchingLayout as ViewGroup)

        if (matchingLayout.leftItems.all { it.status == MatchingItemStatus.MATCHED } &&
                matchingLayout.rightItems.all { it.status == MatchingItemStatus.MATCHED }) {
            // The button shows only when no item on either side is unmatched; a lone pending pick
            // fails this because its partner is still UNMATCHED.
            showSubmitButton()
        } else {
            hideSubmitButton()
        }
    }

    init {
        // The layout starts fully transparent.
        this.matchingLayout.alpha = 0f

        // Tapping submit builds and delivers the answer through forceSubmit, then logs the click.
        submitButton.setOnClickListener {
            forceSubmit()
            BehaviorTracker.track(it)
        }

        // Uses the instruction text when data has one, otherwise the generic audio-and-text guide.
        guideView.text = if (data.instruction != null) {
            guideView.context.getString(R.string.matching_guide_instruction, data.instruction)
        } else {
            guideView.context.getString(R.string.matching_guide_audio_and_text)
        }
    }

    /**
     * Entering shows every row as right.
     */
    override fun observeEnter(result: OptionMatchingAnswer): Observable<Boolean> {
        return showAllCorrect(result);
    }

    /**
     * Exiting shows per-row feedback for the given answer.
     */
    override fun observeExit(result: OptionMatchingAnswer): Observable<Boolean> {
        return showAnswerFeedback(result)
    }

    fun getScrollView() = scrollview

    /**
     * Only rows where both sides are MATCHED are written, so rows left open are absent from the
     * map. The subtraction takes right ids to follow the left ones: with 3 left items, right id 4
     * becomes index 1.
     */
    override fun forceSubmit() {
        // 按照左右组件的序号写入答案。
        val optionMatchingAnswers = mutableMapOf<Int, Int>()
        matchingLayout.leftItems.forEachIndexed { index, matchingItem ->
            val rightItem = matchingLayout.rightItems[index]
            if (matchingItem.status == MatchingItemStatus.MATCHED &&
                    rightItem.status == MatchingItemStatus.MATCHED) {
                // 右侧id减去左侧条目数量，得到右侧序号
                optionMatchingAnswers[matchingItem.id] = rightItem.id - matchingLayout.leftItems.size
            }
        }

        resultCallback?.invoke(OptionMatchingAnswer(optionMatchingAnswers))
    }

    /**
     * Does nothing for non-audio items or when no audio callback is set. The player is enabled
     * only while the item is UNMATCHED, so a pending or paired audio item gets a disabled player.
     */
    private fun bindAudioPlayer(view: View, selectedItem: MatchingItem) {
        if (selectedItem is AudioMatchingItem) {
            audioPlayerCallback?.run {
                val audioPlayer = view.findViewById<PrettyCircleAudioPlayer>(R.id.audioPlayer)
                val audioPlayerWrapper = AudioPlayerWrapper(audioPlayer)

                if (selectedItem.status == MatchingItemStatus.UNMATCHED) {
                    audioPlayerWrapper.setEnable(true)
                } else {
                    audioPlayerWrapper.setEnable(false)
                }
                this(audioPlayerWrapper, selectedItem)
            }
        }
    }

    /**
     * Re-enables the button, makes it visible and plays the slide-up animation.
     */
    fun showSubmitButton() {
        submitButton.setText(R.string.exercise_submit)
        submitButton.isEnabled = true
        submitButton.visibility = View.VISIBLE
        val animation = AnimationUtils
                .loadAnimation(submitButton.context, R.anim.cc_lesson_dictation_up)
        submitButton.startAnimation(animation)
    }

    /**
     * endCallback runs after the slide-down finishes and the button is GONE, or at once if the
     * button was not visible, so callers can chain on it in both cases.
     */
    fun hideSubmitButton(endCallback: (() -> Unit)? = null) {
        if (submitButton.visibility == View.VISIBLE) {
            // Disabling the button first stops taps during the slide-down.
            submitButton.isEnabled = false
            val animation = AnimationUtils
                    .loadAnimation(submitButton.context, R.anim.cc_lesson_dictation_down)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    submitButton.visibility = View.GONE
                    endCallback?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            submitButton.startAnimation(animation)
        } else {
            endCallback?.invoke()
        }
    }

    /**
     * Hides the submit button, sets every item back to UNMATCHED, reorders the items and redraws.
     */
    override fun observeReady(): Observable<Boolean> {
        return Completable.fromAction {

            hideSubmitButton()

            // 重置状态
            matchingLayout.leftItems.forEach {
                it.status = MatchingItemStatus.UNMATCHED
            }
            matchingLayout.rightItems.forEach {
                it.status = MatchingItemStatus.UNMATCHED
            }
            // The left column is reshuffled only when it holds at least one text item, so an
            // all-audio left column keeps its order; the right column is always shuffled.
            if (matchingLayout.leftItems.any { it is TextMatchingItem }) {
                Collections.shuffle(matchingLayout.leftItems)
            }
            Collections.shuffle(matchingLayout.rightItems)

            matchingLayout.populateLayout()

            TransitionManager.beginDelayedTransition(matchingLayout as ViewGroup)
        }.toObservable()
    }

    /**
     * Keeps only the latest block and replaces any earlier one.
     */
    override fun subscribe2(block: (OptionMatchingAnswer) -> Unit) {
        resultCallback = block
    }

    fun setPairViewCallback(cb: ((View, View) -> Unit)?) {
        pairViewCallback = cb
    }

    /**
     * Taps are handled only after loading attaches the listener; observeEmpty detaches it again.
     */
    override fun observeLoading(): Observable<Boolean> {
        return Completable.fromAction {
            setItemSelectListener()
        }.toObservable()
    }

    override fun observeEmpty(): Observable<Boolean> {
        return Completable.fromAction {
            clearItemSelectListener()
        }.toObservable()
    }

    fun clearItemSelectListener() {
        matchingLayout.onItemSelectedListener = null
    }

    fun setItemSelectListener() {
        matchingLayout.onItemSelectedListener = itemSelectListener
    }

    /**
     * Completes only when the fade-out's end runnable fires; observeResume works the same way for
     * the fade-in.
     */
    override fun observePause(): Observable<Boolean> {
        return Completable.fromEmitter { completableEmitter ->
            AnimHelper.fadeOut(matchingLayout,
                    AnimHelper.getSpringSystem(),
                    Runnable {
                        completableEmitter.onCompleted()
                    })
        }.toObservable()
    }

    override fun observeResume(): Observable<Boolean> {
        return Completable.fromEmitter { completableEmitter ->
            AnimHelper.fadeIn(matchingLayout,
                    AnimHelper.getSpringSystem(),
                    Runnable {
                        completableEmitter.onCompleted()
                    })
        }.toObservable()
    }

    /**
     * Stops input and then marks each row right or wrong from result.map. On a wrong row, each
     * side is judged from its own status before feedback: a side that had been paired becomes
     * FEEDBACK_MATCHED_WRONG, and an open side becomes FEEDBACK_UNMATCHED_WRONG.
     */
    fun showAnswerFeedback(result: OptionMatchingAnswer): Observable<Boolean> {
        return Completable.fromEmitter { completableEmitter ->
            val checkResult = result.map

            clearItemSelectListener()
            hideSubmitButton()

            val leftItems = matchingLayout.leftItems
            val rightItems = matchingLayout.rightItems

            val needToShake = mutableSetOf<View>()

            // 左侧条目需要与右侧条目共同定位，遍历左侧条目
            for ((index, leftItem) in leftItems.withIndex()) {
                val rightItem = rightItems[index]

                // 检查该配对的答案是否正确
                val checkValue = checkResult[leftItem.id]
                // A pair is right only when the answer maps this left item to its own index. A
                // missing key or a null value counts as wrong.
                if (checkResult.keys.contains(leftItem.id) &&
                        checkValue != null &&
                        leftItem.id == checkValue) {
                    // 配对正确
                    leftItem.status = MatchingItemStatus.FEEDBACK_RIGHT
                    rightItem.status = MatchingItemStatus.FEEDBACK_RIGHT
                } else {
                    // 配对错误
                    if (leftItem.status == MatchingItemStatus.MATCHED) {
                        // 已经配对
                        leftItem.status = MatchingItemStatus.FEEDBACK_MATCHED_WRONG
                    } else {
                        leftItem.status = MatchingItemStatus.FEEDBACK_UNMATCHED_WRONG
                    }

                    // 可能先前已经被配对，与其他法配对，这里需要做状态转移
                    if (rightItem.status == MatchingItemStatus.MATCHED) {
                        rightItem.status = MatchingItemStatus.FEEDBACK_MATCHED_WRONG
                    } else {
                        rightItem.status = MatchingItemStatus.FEEDBACK_UNMATCHED_WRONG
                    }


                    // Both views of a wrong row go into a set, so each view wobbles once.
                    needToShake += matchingLayout.viewMap[leftItem.id]
                    needToShake += matchingLayout.viewMap[rightItem.id]
                }
            }

            matchingLayout.populateLayout()

            // Posting starts the wobbles after the populateLayout redraw. Completion is signalled
            // from the end runnable of each wobble.
            matchingLayout.post {
                needToShake.forEach {
                    AnimHelper.wobble(it,
                            AnimHelper.getSpringSystem(),
                            Runnable {
                                completableEmitter.onCompleted()
                            })
                }
            }
        }.toObservable()
    }


    /**
     * Sets every row on both sides to FEEDBACK_RIGHT and redraws. The right side is indexed with
     * the left count.
     */
    fun showAllCorrect(result: OptionMatchingAnswer): Observable<Boolean> {
        return Completable.fromAction {
            hideSubmitButton()

            val leftItems = matchingLayout.leftItems
            val rightItems = matchingLayout.rightItems
            for (i in 0 until matchingLayout.leftItems.size) {
                val leftItem = leftItems[i]
                val rightItem = rightItems[i]
                leftItem.status = MatchingItemStatus.FEEDBACK_RIGHT
                rightItem.status = MatchingItemStatus.FEEDBACK_RIGHT
            }

            matchingLayout.populateLayout()
        }.toObservable()
    }

    /**
     * Hands the lists from content to the layout; no statuses change here.
     */
    fun loadContent(content: MatchingData): Observable<Boolean> {
        return Completable.fromAction {
            matchingLayout.setItems(content.leftItems, content.rightItems)

        }.toObservable()
    }

    /**
     * Disables taps, then replaces the on-screen order with data's own order and marks every item
     * FEEDBACK_RIGHT.
     */
    override fun observeTimeout(): Observable<Boolean> {
        return Completable.fromAction {
            clearItemSelectListener()
            matchingLayout.onItemSelectedListener = null

            val leftList = mutableListOf<MatchingItem>()
            data.leftItems.forEachIndexed { index, leftItem ->
                leftItem.status = MatchingItemStatus.FEEDBACK_RIGHT
                leftList += leftItem
            }

            val rightList = mutableListOf<MatchingItem>()
            data.rightItems.forEachIndexed { index, rightItem ->
                rightItem.status = MatchingItemStatus.FEEDBACK_RIGHT
                rightList += rightItem
            }
            // Both lists are cleared and refilled in place, so the layout keeps its own list
            // objects.
            matchingLayout.leftItems.clear()
            matchingLayout.leftItems.addAll(leftList)
            matchingLayout.rightItems.clear()
            matchingLayout.rightItems.addAll(rightList)

            matchingLayout.populateLayout()

            TransitionManager.beginDelayedTransition(matchingLayout as ViewGroup)

        }.toObservable()
    }

    /**
     * Shows the first-time guide only once. The prefs flag is written as soon as the dialog is
     * shown, so later calls return a Completable that has already completed. Otherwise the
     * Completable completes when the dialog is dismissed.
     */
    fun showGuideDialog(): Completable {
        return if (!PrefsUtil.getInstance().getBoolean(ExerciseSettings.instance.matchGuideShownKey, false)) {
            Completable.fromEmitter { emitter ->
                val targetRect = measureLayoutRect(matchingLayout)
                val guideDialog = BaseGuideDialog.Builder(matchingLayout.context)
                        .withHighlightRects(listOf(targetRect))
                        .withText(SpannableString(matchingLayout.context.getString(R.string.matching_guide_to_match)).apply {
                            setSpan(TextAppearanceSpan(matchingLayout.context, R.style.Fs_Footnote_Sub), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        })
                        .build()

                guideDialog.setOnDismissListener {
                    emitter.onCompleted()
                }

                guideDialog.show()
                PrefsUtil.getInstance().putBoolean(ExerciseSettings.instance.matchGuideShownKey, true)
            }
        } else {
            Completable.complete()
        }
    }

    /**
     * Highlights the area spanning the two given views and completes on dismissal; it has no
     * shown-once flag, so it appears on every call.
     */
    fun showUnmatchDialog(leftItemView: View, rightItemView: View): Completable {
        return Completable.fromEmitter { emitter ->
            val targetRect = measurePairRect(leftItemView, rightItemView)
            val guideDialog = BaseGuideDialog.Builder(matchingLayout.context)
                    .withHighlightRects(listOf(targetRect))
                    .withText(SpannableString(matchingLayout.context.getString(R.string.matching_guide_to_unmatch)).apply {
                        setSpan(TextAppearanceSpan(matchingLayout.context, R.style.Fs_Footnote_Sub), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    })
                    .build()

            guideDialog.setOnDismissListener {
                emitter.onCompleted()
            }

            guideDialog.show()
        }
    }

    /**
     * Spans from leftView's top-left corner to rightView's bottom-right corner in screen
     * coordinates. The location array is reused for both reads.
     */
    private fun measurePairRect(leftView: View, rightView: View): RectF {
        val result = RectF()

        val location = intArrayOf(0, 0)
        leftView.getLocationOnScreen(location)
        result.left = location[0].toFloat()
        result.top = location[1].toFloat()

        rightView.getLocationOnScreen(location)
        result.right = location[0].toFloat() + rightView.width
        result.bottom = location[1].toFloat() + rightView.height

        return result
    }

    private fun measureLayoutRect(layout: MatchingLayout): RectF {
        // With fewer than 2 left items, an empty rectangle is returned.
        if (layout.leftItems.size < 2) {
            return RectF()
        } else {
            // maxRows is half the left count rounded up. Example: 5 left items give 3, so the
            // rectangle runs from leftItems[2]'s top-left to rightItems[3]'s bottom-right; 4 items
            // give 2, which uses leftItems[1] and rightItems[2].
            val maxRows = Math.ceil((layout.leftItems.size.toDouble()) / 2).toInt()

            val result = RectF()

            val location = intArrayOf(0, 0)
            val firstLeftId = layout.leftItems[maxRows - 1].id
            layout.viewMap[firstLeftId].getLocationOnScreen(location)
            result.left = location[0].toFloat()
            result.top = location[1].toFloat()

            val firstRightId = layout.rightItems[maxRows].id
            val firstRightView = layout.viewMap[firstRightId]
            firstRightView.getLocationOnScreen(location)
            result.right = location[0].toFloat() + firstRightView.width
            result.bottom = location[1].toFloat() + firstRightView.height

            return result
        }
    }

    /**
     * Swaps elements at the specified positions in the specified list.
     * (If the specified positions are equal, invoking this method leaves
     * the list unchanged.)
     *
     * @param list The list in which to swap elements.
     * @param i    the index of one element to be swapped.
     * @param j    the index of the other element to be swapped.
     */
    @VisibleForTesting
    internal fun swapItems(list: MutableList<MatchingItem>, i: Int, j: Int) {
        if (i == j)
            return
        val t = list[i]
        list[i] = list[j]
        list[j] = t
    }

    /**
     * Passing null stops audio binding in bindAudioPlayer.
     */
    fun setAudioPlayerCallback(cb: ((AudioPlayerView2, AudioMatchingItem) -> Unit)?) {
        audioPlayerCallback = cb
    }

    /**
     * targetIndex counts only audio items among leftItems, from zero and in their current order.
     * Example: for [text, audio, audio], targetIndex 1 returns the view of the third item. The
     * result is null when there are too few audio items.
     */
    fun getAudioItemView(targetIndex: Int): View? {
        var index = -1
        return matchingLayout.leftItems
                .firstOrNull {
                    if (it is AudioMatchingItem) {
                        if (++index == targetIndex) {
                            return@firstOrNull true
                        }
                    }
                    false
                }?.run {
                    matchingLayout.viewMap[this.id]
                }

    }

    /**
     * Maps a left item id to the right index written by forceSubmit; showAnswerFeedback treats a
     * row as right when that index equals the left id.
     */
    data class OptionMatchingAnswer(val map: Map<Int, Int>) : Answer.AnswerBase()
}
