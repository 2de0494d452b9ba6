package com.liulishuo.lingodarwin.exercise.base.data.remote

/**
 * What a feedback answers (FeedbackRequest.question is its ordinal): whether a tip was useful, or
 * the learner's request for a tip where the exercise has none.
 */
enum class Question {
    TIPS_USEFUL,
    TIPS_REQUEST
}
