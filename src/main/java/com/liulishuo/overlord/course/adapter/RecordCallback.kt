/*
 * Listens to one practice row's recording and scoring. When recording starts, it resets the
 * sentence spans and stops the shared player, and each volume update drives the waveform. A
 * scoring result or a scoring error is written into the adapter's user sentence model and passed
 * to showSentenceResult. That refreshes word tutoring and, when the row has a tips view, loads
 * phone tutoring with a ScoreDisplayAction that shows and saves the score when it runs. The holder
 * is public so that ScoreDisplayAction can reach the row and the adapter.
 */
package com.liulishuo.overlord.course.adapter

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener
import com.liulishuo.lingodarwin.center.recorder.scorer.EndException
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.overlord.course.CourseLog
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.model.UserSentenceModel
import com.liulishuo.overlord.course.quiz2.SentenceHelper
import com.liulishuo.overlord.course.practice.PracticeScorerInput
import com.liulishuo.ui.widget.WaveformView

internal class RecordCallback(val holder: PracticeViewHolder, private val waveformView: WaveformView) : ProcessResultListener<PracticeScorerInput, ScorerProcessResult>() {

    override fun onRecordStart(meta: PracticeScorerInput) {
        super.onRecordStart(meta)
        CourseLog.logDebug("PracticeAdapter", "recordControlView onRecordStart")
        // Rebuilds the sentence spans with null word scores while the new attempt records.
        holder.enTextView.setText(SentenceHelper.buildSentenceSpans(meta.sentence, null, holder.adapter.keywords, null), TextView.BufferType.SPANNABLE)
        holder.adapter.audioPlayer.stop()
        // Marks the follow tips as shown and drops any pending handler callbacks before recording
        // continues.
        KeyValueStorage.putBoolean("key.course.practice.has_show_follow_tips", true)
        holder.adapter.handler.removeCallbacksAndMessages(null)
    }

    protected override fun onProcessSuccess(meta: PracticeScorerInput, result: ScorerProcessResult) {
        CourseLog.logDebug("PracticeAdapter", "recordControlView onProcessSuccess")
        super.onProcessSuccess(meta, result)
        holder.adapter.umsAction.doUmsAction("finish_record_and_process",
                "duration" to result.durationInMills.toString(),
                "score" to result.report.score.toString(),
                "is_auto_stop" to if (result.isAutoStop) "1" else "0",
                "sentence_id" to meta.sentence.id)
        val userSentence = meta.sentence
        val userSentenceModel = holder.adapter.lookupUserSentence(userSentence)

        with(userSentenceModel) {
            userAudioFile = result.playbackFilePath
            duration = result.durationInMills
        }

        // This is read before the report overwrites wordScores below. It tells whether this
        // sentence had a scored attempt before this one.
        val hasLastScore = userSentenceModel.wordScores != null

        with(holder) {
            with(userAudioPlayer) { setTag(UserAudioTag(userSentence.id, userSentence.actId, result.playbackFilePath)) }
            userAudioPlayer.setOnClickListener(holder.adapter.userAudioClickListener)
        }
        with(result.report) {
            userSentenceModel.score = score
            userSentenceModel.wordScores = wordScores
            userSentenceModel.sentenceInfoModel = sentenceInfo
            userSentenceModel.detailedScore = detailScore
            userSentenceModel.keywordModels = keywordModels
        }

        showSentenceResult(userSentenceModel, hasLastScore)
    }

    protected override fun onProcessError(meta: PracticeScorerInput, cause: Throwable) {
        CourseLog.logError("PracticeAdapter", cause, "recordControlView onProcessError")
        val userSentence = meta.sentence
        // Uses the listener's own recorded path, since no result is available on error.
        val userAudioFile1 = UserAudioTag(userSentence.id, userSentence.actId, path)

        // On error, the player shows score 0 and the listener's recorded path, and the tips view
        // replaces the record tip before the cause is checked.
        holder.userAudioPlayer.setScore(0)
        holder.userAudioPlayer.setTag(userAudioFile1)
        holder.userAudioPlayer.setOnClickListener(holder.adapter.userAudioClickListener)
        holder.pronounceTipsView?.visibility = View.VISIBLE
        holder.recordTipView?.visibility = View.GONE

        if (cause is EndException) {
            // For EndException codes 100 and 404, a toast is shown and the stored sentence is left
            // untouched. Any other code clears all scoring fields, stores score 0 with the
            // recorded file, and still goes through showSentenceResult.
            if (cause.errorCode != 100 && cause.errorCode != 404) {
                ToastUtil.show(holder.adapter.context, R.string.scorer_error_tips_2)
                val sentence = holder.adapter.lookupUserSentence(userSentence)
                // Captured before wordScores is set to null, in the same order as
                // onProcessSuccess.
                val hasLastScore: Boolean = sentence.wordScores != null
                sentence.userAudioFile = path
                sentence.duration = durationInMills
                sentence.score = 0
                sentence.wordScores = null
                sentence.sentenceInfoModel = null
                sentence.detailedScore = null
                sentence.keywordModels = null
                showSentenceResult(sentence, hasLastScore)
            } else {
                ToastUtil.show(holder.adapter.context, R.string.scorer_error_tips_1)
            }
        } else {
            // A failure that is not an EndException only shows a toast, and the sentence model
            // keeps its previous score.
            ToastUtil.show(holder.adapter.context, R.string.scorer_error_tips_3)
        }
    }

    override fun onVolume(volume: Double) {
        super.onVolume(volume)
        // Here playbackProgress holds the last volume, so only a changed value is logged; for
        // example, 0.4 followed by 0.4 logs once.
        if (holder.adapter.playbackProgress != volume) {
            CourseLog.logInfo("PracticeAdapter", "recordControlView onVolume $volume")
        }
        holder.adapter.playbackProgress = volume
        waveformView.setAmplitude(volume)
    }

    /**
     * Refreshes word tutoring first. Without a tips view, no ScoreDisplayAction is built, so the
     * score is neither displayed nor saved through this path.
     */
    private fun showSentenceResult(userSentenceModel: UserSentenceModel, hasLastScore: Boolean) {
        val score: Int = userSentenceModel.score
        holder.adapter.callRefreshWordTutoring()
        holder.pronounceTipsView?.let { pronounceTipsView ->
            holder.adapter.callLoadPhoneTutoring(pronounceTipsView, userSentenceModel,
                                                 ScoreDisplayAction(this, hasLastScore, score, userSentenceModel)
            )
        }
    }
}
