/*
 * Models each state of a recording control as a sealed class whose subclasses carry what that
 * state needs, such as click callbacks, a countdown duration, a player or a score. Each action
 * also answers shouldRecord for another action. The default answer is false, Idle and Recording
 * accept only their own kind, and Failed accepts only Recording.
 */
package com.liulishuo.overlord.live.widget.record

import com.liulishuo.lingoplayer.LingoAudioPlayer

sealed class RecordAction : RecordCallback {
    override fun shouldRecord(recordStatus: RecordAction): Boolean = false

    class Prompt(val onClickPlayOriginalAudio: () -> Unit, val onClickRecord: () -> Unit) : RecordAction()

    object Idle : RecordAction() {
        override fun shouldRecord(recordStatus: RecordAction) = recordStatus is Idle
    }

    object Recording : RecordAction() {
        override fun shouldRecord(recordStatus: RecordAction) = recordStatus is Recording

    }

    class Ready(val onClickBlock: () -> Unit) : RecordAction()

    class Countdown(val durationMillis: Long, val onFinishBlock: () -> Unit) : RecordAction()

    class Failed(val retryBlock: () -> Unit) : RecordAction() {
        override fun shouldRecord(recordStatus: RecordAction) = recordStatus is Recording
    }

    class Playback(val lingoPlayer: LingoAudioPlayer, val onClickReStartRecord: () -> Unit, val onClickPlayMyRecord: () -> Unit) : RecordAction()

    class Scored(val lingoPlayer: LingoAudioPlayer,
            val score: Int,
            val onClickPlayOriginalAudio: () -> Unit,
            val onClickReStartRecord: () -> Unit,
            val onClickPlayMyRecord: () -> Unit) : RecordAction()
}
