/*
 * Points the question audio at the lesson's own audio path, when it has one, before the base class
 * starts reading the question.
 */
package com.liulishuo.lingodarwin.exercise.sc

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.ReadQuestionAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity

class SentenceCompletionReadAgent(private val lessonData: SentenceCompletionLessonData,
                                  private val audioEntity: AudioPlayerEntity?,
                                  activityConfig: ActivityConfig)
    : ReadQuestionAgent(audioEntity, activityConfig, "click_sc_audio") {

    override val name: String = "sentenceCompletion_agent"

    override fun onReadQuestionStart() {
        ExerciseLogger.debug("SentenceCompletionFragment", "readQuestion")
        // With no lesson audio path the player's url is left unchanged.
        if (lessonData.audioPath == null)
            super.onReadQuestionStart()
        else {
            // If audioEntity is null nothing is set, but reading still starts.
            audioEntity?.url = lessonData.audioPath
            super.onReadQuestionStart()
        }
    }
}
