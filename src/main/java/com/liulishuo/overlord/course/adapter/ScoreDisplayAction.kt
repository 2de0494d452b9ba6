/*
 * Applies a scored attempt to its row and to the lesson. It shows the score on the user audio
 * player, stores the model in the adapter map and the lesson provider, and rebuilds the sentence
 * spans with word scores. It then raises the best score for that sentence if the new score is
 * higher.
 */
package com.liulishuo.overlord.course.adapter

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.model.course.SentenceModel
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.model.UserSentenceModel
import com.liulishuo.overlord.course.quiz2.SentenceHelper

internal class ScoreDisplayAction(private val callback: RecordCallback, private val hasLastScore: Boolean, private val score: Int, private val userSentenceModel: UserSentenceModel) : () -> Unit {
    override fun invoke() {
        val holder = callback.holder
        val adapter = holder.adapter
        holder.pronounceTipsView.visibility = View.VISIBLE
        holder.recordTipView?.visibility = View.GONE
        holder.userAudioPlayer.setHasLastScore(hasLastScore)
        holder.userAudioPlayer.setScore(score)
        // Clears any pronounce status kept under this sentence id.
        adapter.pronounceStatuses[userSentenceModel.id] = null
        var previousScore = 0
        if (adapter.userSentenceModels != null) {
            adapter.userSentenceModels?.put(userSentenceModel.id, userSentenceModel)
        }
        adapter.lessonProvider?.saveUserSentence(userSentenceModel.id, userSentenceModel)
        holder.enTextView.setText(SentenceHelper.buildSentenceSpans(userSentenceModel, userSentenceModel.wordScores, adapter.keywords, userSentenceModel), TextView.BufferType.SPANNABLE)
        holder.enTextView.setTag(R.id.user_sentence, userSentenceModel)
        holder.expandView.visibility = View.VISIBLE
        var i = 0
        // position of the sentence among the entries counted by bestScores
        var index = 0
        // bestScores counts only sentences without media, so index is the number of non-media
        // items before this one; for example, [media, plain, target] gives index 1.
        while (i < adapter.getDataCount()) {
            val sentenceModel = adapter.getDataItem(i) as SentenceModel
            if (sentenceModel.id != userSentenceModel.id) {
                if (!SentenceHelper.hasMedia(sentenceModel)) {
                    index++
                }
                i++
                continue
            }
            previousScore = adapter.lessonPracticeModel?.bestScores?.get(index) ?: previousScore
            // Only a higher score replaces the best, for example 75 over 60. lessonDirty is set
            // even when bestScores is null, and if no item matches the id, nothing changes.
            if (score > previousScore) {
                if (adapter.lessonPracticeModel?.bestScores != null) {
                    adapter.lessonPracticeModel?.bestScores?.set(index, score)
                }
                adapter.lessonDirty = true
            }
            break
        }
    }
}
