/*
 * Maps each quiz answer to one request item, keeping only the first entry of each episode list.
 */
package com.liulishuo.engzo.bell.business.model

import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz

fun List<AnswerForQuiz>.toRequest(): List<QuizAnswerItem> {
    return map {
        it.run {
            // first() throws when any of these lists is empty.
            QuizAnswerItem(
                    activityId,
                    episode.scoreIds.first(),
                    episode.audioUrls.first(),
                    episode.scoreSuccessList.first())
        }
    }
}
