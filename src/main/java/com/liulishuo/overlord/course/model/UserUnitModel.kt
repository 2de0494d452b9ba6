/*
 * Mutable Serializable record of a user's progress in one unit.
 */
package com.liulishuo.overlord.course.model

import java.io.Serializable

class UserUnitModel : Serializable {
    var id: String = ""
    var finishedLessons: ArrayList<String>? = null
        get() {
            // A null list, default or assigned, becomes an empty list on first read.
            if (field == null) {
                field = arrayListOf()
            }
            return field
        }
    var isTrial: Boolean = false
    var prepareLessonFinished: Boolean = false
    var courseId: String = ""
}
