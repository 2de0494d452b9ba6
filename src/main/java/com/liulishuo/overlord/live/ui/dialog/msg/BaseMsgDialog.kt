/*
 * Base for live-class message dialogs that a server message can close while the learner is still
 * interacting. dismissOnReceivedMsg either closes the dialog and runs the caller's follow-up at
 * once, or, during UserOperating, stores the follow-up in dismissBlock. The msgDialogStatus
 * observer or onDismissed later runs the stored follow-up. Subclasses drive the status, react
 * through onStatusChanged, and can launch coroutines on the owner's lifecycleScope using
 * exceptionHandler.
 */
package com.liulishuo.overlord.live.ui.dialog.msg

import android.content.Context
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.overlord.live.ui.dialog.LiveDialog
import com.liulishuo.overlord.live.ui.fragment.BaseLiveFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineExceptionHandler

abstract class BaseMsgDialog(
    context: Context,
    protected val umsFragment: BaseLiveFragment,
    lifecycleOwner: LifecycleOwner
) : LiveDialog(context) {

    /**
     * Coroutines launched here follow the owner's lifecycle, not whether the dialog is showing.
     */
    protected val lifecycleScope: LifecycleCoroutineScope = lifecycleOwner.lifecycleScope

    /**
     * Holds at most one deferred follow-up, and a later dismissOnReceivedMsg call during
     * UserOperating replaces an earlier one.
     */
    private var dismissBlock: (() -> Unit)? = null

    private val msgHelper = SoundEffectManager().apply {
        initPlayer(context, lifecycleOwner.lifecycle)
    }

    /**
     * Uncaught failures of coroutines started with this handler are only logged under the dialog's
     * tagName.
     */
    protected val exceptionHandler: CoroutineExceptionHandler = ExceptionHandlerImpl(this)

    private class ExceptionHandlerImpl(
        private val dialog: BaseMsgDialog
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            AppLogger.d(
                dialog.tagName,
                "error = $exception, coroutineContext = $context"
            )
        }
    }

    /**
     * afterChange runs after every assignment to msgDialogStatus, including one that sets the same
     * value again.
     */
    private val statusDelegate: ObservableProperty<MsgDialogStatus> =
        object : ObservableProperty<MsgDialogStatus>(MsgDialogStatus.Initial) {
            override fun afterChange(
                property: KProperty<*>,
                oldValue: MsgDialogStatus,
                newValue: MsgDialogStatus
            ) {
                // A reset to Initial drops any deferred dismiss, so it is never applied after the
                // status starts over.
                if (newValue == MsgDialogStatus.Initial) {
                    dismissBlock = null
                } else if (oldValue == MsgDialogStatus.UserOperating && newValue == MsgDialogStatus.UserOperated && dismissBlock != null) {
                    // A dismiss message arrived while the user was operating; apply it now that the user is done.
                    val block = dismissBlock
                    dismissBlock = null
                    dismissDialog()
                    block?.invoke()
                }
                // The subclass hook runs last, after any deferred dismiss has been applied.
                onStatusChanged(oldValue, newValue)
            }
        }

    protected var msgDialogStatus by statusDelegate

    @CallSuper
    override fun onDismissed() {
        // Runs a deferred dismiss callback before the status changes. It is cleared first, so
        // setting UserOperated afterwards does not run it again from afterChange.
        val block = dismissBlock
        dismissBlock = null
        block?.invoke()
        msgDialogStatus = MsgDialogStatus.UserOperated
    }

    /**
     * Three cases: when not showing, only the block runs; when showing and UserOperating, the
     * block is stored for later; in any other showing state, the dialog is dismissed and then the
     * block runs.
     */
    fun dismissOnReceivedMsg(receivedDismissDialogMsgBlock: () -> Unit) {
        if (isShowing()) {
            if (msgDialogStatus == MsgDialogStatus.UserOperating) {
                dismissBlock = receivedDismissDialogMsgBlock
            } else {
                dismissDialog()
                receivedDismissDialogMsgBlock()
            }
        } else {
            receivedDismissDialogMsgBlock()
        }
    }

    open fun onStatusChanged(oldValue: MsgDialogStatus, newValue: MsgDialogStatus) {
    }

    enum class MsgDialogStatus {
        Initial, // 初始化
        UserOperating, // 用户操作中
        UserOperated, // 用户操作完毕
        SendingAnswer, // 发送明确答题卡到后台
        Answered2Remote; // 明确答题卡发送 Response 到后台

        /**
         * Both delays are the same constants for every status, 3000 and 20000.
         */
        val autoDismissDialogNoOperateAndAnswered2RemoteDelay: Long
            get() = 3000L

        val autoDismissDialogNoOperateDelay: Long
            get() = 20000L
    }
}
