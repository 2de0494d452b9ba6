package com.liulishuo.overlord.course.quiz2

import com.liulishuo.lingodarwin.center.storage.KeyValueStorage

object QuizConfig {
    /**
     * etag key for quiz data.
     *
     * @param courseId id of course.
     */
    fun getEtag(courseId: String): String {
        // Builds the storage key for a course's quiz etag, e.g. "abc" gives "V6.6_abc_Etag".
        return "V6.6_%s_Etag".format(courseId)
    }

    /**
     * whether quiz is single mode.
     *
     */
    fun isSingleMode(): Boolean {
        // Returns false when the flag has never been stored.
        return KeyValueStorage.getBoolean(
            "key.course.quiz.is_single_mode",
            false
        )
    }
}
