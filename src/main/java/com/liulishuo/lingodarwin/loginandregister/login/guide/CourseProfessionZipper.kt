/*
 * Pairs the recommended course with a flag saying whether the user's interest profession is a
 * parent; it serves as the zip function when the course and profession requests run together.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import com.liulishuo.lingodarwin.loginandregister.login.model.InterestProfession
import com.liulishuo.lingodarwin.loginandregister.login.model.RecommendCourse
import io.reactivex.functions.BiFunction

object CourseProfessionZipper : BiFunction<RecommendCourse, InterestProfession, Pair<RecommendCourse, Boolean>> {
    /**
     * Delegates to the private helper below. A null profession gives false, so a recommended
     * course with a null profession becomes (course, false).
     */
    override fun apply(recommendCourse: RecommendCourse, interestProfession: InterestProfession): Pair<RecommendCourse, Boolean> =
        combineCourseAndProfession(recommendCourse, interestProfession)
}

/**
 * @return first为推荐课程，
 * second为职业是否为父级。
 */
private fun combineCourseAndProfession(recommendCourse: RecommendCourse, interestProfession: InterestProfession): Pair<RecommendCourse, Boolean> =
    recommendCourse to (interestProfession.profession?.isParent() ?: false)
