/*
 * Wraps a PictureOptionsView over the options list, shuffled once at construction, and exposes the
 * view's animations as Rx streams for the show, feedback and timeout stages. Option ids are turned
 * into positions in the shuffled list by indexOfId before any view call. Clicks record the
 * position and forward it to whatever callback subscribe2 last set.
 */
package com.liulishuo.lingodarwin.exercise.legacy.mcp

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.exercise.legacy.mcp.contract.McpActions
import com.liulishuo.lingodarwin.exercise.mcp.PictureOptionsView
import rx.Completable
import rx.Observable
import java.util.Collections

class PictureOptionsEntity(
    private val data: LegacyMCPData,
    private val pictureOptionsView: PictureOptionsView
) : ReactiveState<Answer.OptionAnswer>,
        Readiness, PlaybackSignals, TimeoutSignal,
        McpActions {

    init {
        // Shuffles data.options in place, before setData, so the view and indexOfId both use the
        // same new order.
        Collections.shuffle(data.options)

        pictureOptionsView.setData(data.options)
        pictureOptionsView.setOnItemClickListener { index ->
            selectedIndex = index
            // The safe call drops clicks that arrive before subscribe2 has set a callback, though
            // selectedIndex is still updated.
            clickListener?.invoke(Answer.OptionAnswer(index))
        }
    }

    /**
     * -1 means no option has been clicked yet.
     */
    private var selectedIndex = -1

    // The chosen option shows its tick; the others dim.
    override fun isCorrect(optionId: Int): Observable<Boolean> {
        val index = indexOfId(optionId)
        return pictureOptionsView.selectItem(index)
    }

    // The chosen option shrinks away; the others dim.
    override fun isWrong(optionId: Int): Observable<Boolean> {
        val index = indexOfId(optionId)
        return pictureOptionsView.selectItemInRange(index)
    }

    override fun markCorrect(optionId: Int): Completable {
        val index = indexOfId(optionId)
        return pictureOptionsView.selectWithNoFeedback(index)
    }

    /**
     * Uses the same view call as markCorrect, so without right/wrong feedback, correct and wrong
     * picks look alike.
     */
    override fun markWrong(optionId: Int): Completable {
        val index = indexOfId(optionId)
        return pictureOptionsView.selectWithNoFeedback(index)
    }

    override fun observeEnter(value: Int): Observable<Boolean> = isCorrect(value)

    override fun observeExit(value: Int): Observable<Boolean> = isWrong(value)

    override fun subscribe2(block: (Answer.OptionAnswer) -> Unit) {
        this.clickListener = block
    }

    private var clickListener: ((Answer.OptionAnswer) -> Unit)? = null

    /**
     * enable() runs as soon as this method is called, not on subscription; just only re-emits its
     * return value.
     */
    override fun observeLoading(): Observable<Boolean> = Observable.just(pictureOptionsView.enable())

    override fun observeEmpty(): Observable<Boolean> = Observable.just(pictureOptionsView.disable())

    override fun observePause(): Observable<Boolean> = pictureOptionsView.appear()

    /**
     * Any items from disappear are dropped; the resulting stream only completes or errors,
     * emitting no Boolean.
     */
    override fun observeResume(): Observable<Boolean> = pictureOptionsView.disappear().toCompletable().toObservable()

    override fun observeReady(): Observable<Boolean> = pictureOptionsView.rollback()

    override fun observeTimeout(): Observable<Boolean> {
        // Emits no values; the stream completes once the view calls back after showing the result.
        return Completable.fromEmitter { emitter ->
            val a1 = indexOfId(data.rightOptionId)
            val a2 = indexOfId(selectedIndex)
            pictureOptionsView.showResult(a1, a2) {
                emitter.onCompleted()
            }
        }.toObservable()
    }

    // 选项在打乱后的列表中的位置
    private fun indexOfId(optionId: Int): Int {
        // Counts the options before the first one with a matching id, e.g. ids [7, 3, 5] and id 3
        // give 1; an id not in the list gives options.size.
        return data.options.takeWhile { it.id != optionId }.size
    }
}
