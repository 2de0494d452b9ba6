package com.liulishuo.lingodarwin.exercise.base.data.remote

/**
 * What a feedback answers (FeedbackRequest.question is its ordinal): whether a tip was useful, the
 * learner's request for a tip where the exercise has none, or the learner's report on the activity
 * itself (the session's feedback dialog).
 */
enum class Question {
    TIPS_USEFUL,
    TIPS_REQUEST,
    ACTIVITY_FEEDBACK,
    COMP_TIP_FEEDBACK
}
