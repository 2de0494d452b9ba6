/*
 * Adapts one session activity to the ChainStage lifecycle by turning each stage call into optional
 * callbacks. Each callback runs inside Completable.fromAction, so it fires only when the returned
 * Completable is subscribed. A null activity or tip makes the matching calls return an
 * already-completed Completable.
 */
package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItem
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import rx.Completable

class SessionActivityChain(
    private val activityData: SessionActivityData?,
    private val tipData: SessionTip?,
    private val tipCompletable: ((SessionTip) -> Completable)? = null,
    private val onRejoinder: ((SessionActivityData, List<RejoinderItem>?) -> Unit)? = null,
    private val onFinish: (() -> Unit)? = null,
    private val onPrimaryRejoinder: ((SessionActivityData, List<RejoinderItem>?) -> Unit)? = null,
    private val onSecondaryRejoinder: ((SessionActivityData, List<RejoinderItem>?) -> Unit)? = null,
    private val onTipOnly: ((SessionActivityData) -> Unit)? = null,
    private val onAnswerButton: (() -> Unit)? = null
) : ChainStage {

    override fun start(): Completable {
        // With no tip or no tipCompletable, start completes at once.
        return tipData?.let { tipCompletable?.invoke(it) ?: Completable.complete() } ?: Completable.complete()
    }

    override fun complete(): Completable {
        return Completable.fromAction {
            onFinish?.invoke()
        }
    }

    override fun setVisible(visible: Boolean): Completable {
        return activityData?.run {
            when {
                // Hiding with a non-empty history fires the primary callback and then the
                // secondary one. Showing fires only the primary one. A null or empty history fires
                // onTipOnly for either visibility.
                rejoinderHistory?.isNotEmpty() == true && !visible -> Completable.fromAction {
                    onPrimaryRejoinder?.invoke(this, rejoinderHistory)
                    onSecondaryRejoinder?.invoke(this, rejoinderHistory)
                }
                rejoinderHistory?.isNotEmpty() == true -> Completable.fromAction { onPrimaryRejoinder?.invoke(this, rejoinderHistory) }
                else -> Completable.fromAction { onTipOnly?.invoke(this) }
            }
        } ?: Completable.complete()
    }

    override fun setPaused(paused: Boolean): Completable {
        return activityData?.run {
            // Null rejoinders make let return null, so the elvis gives complete. Callbacks fire
            // only on resume with a non-empty list.
            rejoinders?.let { rejoinders ->
                if (rejoinders.isNotEmpty() && !paused) {
                    Completable.fromAction {
                        onRejoinder?.invoke(this, rejoinders)
                    }
                } else {
                    Completable.complete()
                }
            }
        } ?: Completable.complete()
    }

    override fun reset(): Completable {
        return Completable.fromAction {
            onAnswerButton?.invoke()
        }
    }
}
