package com.liulishuo.lingodarwin.profile.inquire.model

/**
 * The learner's feedback on an answer, as the server keeps it in Answer.useful and takes it in
 * UsefulFeedbackRequest.useful: none given yet, the answer solved the question, or it did not.
 */
enum class UsefulType(val value: Int) {
    TYPE_NOTHING(0),
    TYPE_RESOLVED(1),
    TYPE_NOT_RESOLVED(2)
}
