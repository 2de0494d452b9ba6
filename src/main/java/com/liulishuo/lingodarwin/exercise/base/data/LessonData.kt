package com.liulishuo.lingodarwin.exercise.base.data

import android.os.Parcelable

/**
 * The data of one exercise (the lesson of an ActivityData), as its fragment reads it from its
 * arguments: each type writes and reads its own fields.
 */
abstract class LessonData : Parcelable {
    /**
     * How many items (clips, pages) the exercise steps through; one unless the type says more.
     */
    open fun itemCount(): Int = 1
}
