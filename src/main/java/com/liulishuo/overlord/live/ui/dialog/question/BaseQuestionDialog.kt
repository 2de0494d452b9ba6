/*
 * Runs a question dialog as a small state machine: each assignment to questionStatus passes
 * through QuestionStatusDelegate, which may fire a deferred dismissal and then calls
 * onQuestionStatusChanged for subclasses. showDialog logs a show event and closes the dialog after
 * a fixed delay if the status is still Initial. A dismiss message from outside goes through
 * onDismissDialogMessage; it is held in pendingDismissBlock while the user is operating and run
 * once the user finishes. Coroutines run in the owner's lifecycleScope with a handler that only
 * logs failures.
 */
package com.liulishuo.overlord.live.ui.dialog.question

import android.content.Context
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.liulishuo.lingodarwin.center.Logger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectPlayer
import com.liulishuo.overlord.live.ui.dialog.BaseDialog
import com.liulishuo.overlord.live.ui.fragment.UmsFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 这个 Dialog 是有限状态机:
 *
 * [Initial] --------------------> [UserOperating] --[onUserOperated()]--> [UserOperated]
 *
 * [QuestionStatus.UserOperated] ---------------------> [SendingAnswer] ------------------> [Answered2Remote]
 *
 * @param context  UI 上下文
 * @param umsFragment  上报事件所需的 Fragment
 * @param lifecycleOwner  用于启动协程
 */
abstract class BaseQuestionDialog(
    context: Context,
    protected val umsFragment: UmsFragment,
    lifecycleOwner: LifecycleOwner
) : BaseDialog(context) {

    companion object {
        private class QuestionStatusDelegate(
            initialValue: QuestionStatus,
            private val dialog: BaseQuestionDialog
        ) : ObservableProperty<BaseQuestionDialog.QuestionStatus>(initialValue) {

            override fun afterChange(
                property: KProperty<*>,
                oldValue: QuestionStatus,
                newValue: QuestionStatus
            ) {
                // Going back to Initial drops any dismissal that was held back.
                if (newValue == QuestionStatus.Initial) {
                    dialog.pendingDismissBlock = null
                } else {
                    if (oldValue == QuestionStatus.UserOperating &&
                        newValue == QuestionStatus.UserOperated
                    ) {
                        // The block is cleared before it runs, so it runs at most once.
                        dialog.pendingDismissBlock?.let {
                            dialog.pendingDismissBlock = null
                            dialog.hideDialog()
                            it()
                        }
                    }
                }
                // ObservableProperty calls afterChange on every assignment, even when the new
                // value equals the old one, so this hook fires each time.
                dialog.onQuestionStatusChanged(oldValue, newValue)
            }
        }

        /**
         * Uncaught exceptions from coroutines launched with this handler are logged under the
         * dialog's tagName and are not rethrown.
         */
        private class LoggingExceptionHandler(private val dialog: BaseQuestionDialog)
            : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Logger.d(dialog.tagName, "error = $exception, coroutineContext = $context")
            }
        }
    }

    /**
     * 本地状态
     */
    enum class QuestionStatus {
        Initial,

        /**
         * 用户正操作答题组件
         */
        UserOperating,

        /**
         * 用户操作答题组件结束了，一般的在这个状态，答题组件就要禁用了
         */
        UserOperated,

        /**
         * 向远端发送答案之中
         */
        SendingAnswer,

        /**
         * 发送完了、后端有回应了(OK 或 ERR)。答案发给后端，后端有响应。
         * 如果最近一段时间内，用户没有操作答题组件、动作，也没有“答案发给后端有响应”，
         * 那可以关闭 Dialog
         */
        Answered2Remote,
        /**
         * The semicolon ends the constant list. The two delays below are instance properties, so
         * every constant has the same values.
         */
        ;
        /**
         * [QuestionStatus.Initial] 时如果用户完全不动组件，20秒 之后自动关闭 Dialog
         */
        val autoDismissDialogNoOperateDelay = 20000L

        /**
         * 用户没有操作答题组件、动作，也没有“答案发给后端有响应”，3秒 之后自动关闭 Dialog
         */
        val autoDismissDialogNoOperateAndAnswered2RemoteDelay = 3000L
    }

    /**
     * Sent as question_id in the show event. It may be null.
     */
    abstract val questionId: Long?

    protected val lifecycleScope = lifecycleOwner.lifecycleScope

    protected val exceptionHandler: CoroutineExceptionHandler =
        LoggingExceptionHandler(this)


    /**
     * The player is initialised with the owner's lifecycle.
     */
    private val soundEffectPlayer = SoundEffectPlayer().apply {
        init(context, lifecycleOwner.lifecycle)
    }

    /**
     * 播放开始录音音效，播放结束 300ms 后调用 [finishBlock]
     */
    fun playSoundEffectStartRecord(finishBlock: () -> Unit) {
        // finishBlock runs 300 ms after playback finishes. It is launched in lifecycleScope, so it
        // is dropped if that scope is cancelled first.
        soundEffectPlayer.play(3) {
            lifecycleScope.launch(exceptionHandler) {
                delay(300)
                finishBlock()
            }
        }
    }

    fun playSoundEffectStop() {
        soundEffectPlayer.play(4)
    }

    fun playSoundEffectBeep() {
        soundEffectPlayer.play(1)
    }

    fun playSoundEffectTone() {
        soundEffectPlayer.play(2)
    }

    fun playSoundEffectAlert() {
        soundEffectPlayer.play(20)
    }

    private val statusDelegate = QuestionStatusDelegate(QuestionStatus.Initial, this)

    /**
     * Every write goes through statusDelegate.afterChange.
     */
    protected var questionStatus: QuestionStatus by statusDelegate

    /**
     * Holds a dismiss request that arrived during UserOperating. It is run on the move to
     * UserOperated and cleared on a return to Initial.
     */
    private var pendingDismissBlock: (() -> Unit)? = null

    @CallSuper
    override fun showDialog() {
        umsFragment.doUmsAction(
            "show_question_floating",
            "question_id" to questionId
        )
        // Example: the dialog shows, the coroutine waits 20000 ms, and then it hides the dialog
        // only if the status is still Initial. Any other status keeps it open.
        this.lifecycleScope.launch(exceptionHandler) {
            super.showDialog()
            delay(questionStatus.autoDismissDialogNoOperateDelay)
            if (questionStatus == QuestionStatus.Initial) {
                hideDialog()
            }
        }
    }

    @CallSuper
    override fun onUserOperated() {
        // The pending block is run and cleared before the status is assigned, so the delegate
        // finds it null and does not run it a second time.
        pendingDismissBlock?.let {
            pendingDismissBlock = null
            hideDialog()
            it()
        }
        questionStatus = QuestionStatus.UserOperated
    }

    /**
     * A disabled view is drawn at half opacity as well as losing isEnabled.
     */
    protected fun View.setViewEnable(enabled: Boolean) {
        if (enabled) {
            this.alpha = 1f
            this.isEnabled = true
        } else {
            this.alpha = 0.5f
            this.isEnabled = false
        }
    }

    fun onDismissDialogMessage(receivedDismissDialogMsgBlock: () -> Unit) {
        // If the dialog is hidden, the block runs at once. If it is showing and the user is
        // operating, the block is deferred. Otherwise the dialog hides first and then the block
        // runs.
        if (isShowing) {
            if (this.questionStatus == QuestionStatus.UserOperating) {
                pendingDismissBlock = receivedDismissDialogMsgBlock
            } else {
                hideDialog()
                receivedDismissDialogMsgBlock()
            }
        } else {
            receivedDismissDialogMsgBlock()
        }
    }

    /**
     * Does nothing by default. Subclasses override it to react to each status assignment.
     */
    open fun onQuestionStatusChanged(
        oldValue: QuestionStatus,
        newValue: QuestionStatus
    ) {
    }
}
