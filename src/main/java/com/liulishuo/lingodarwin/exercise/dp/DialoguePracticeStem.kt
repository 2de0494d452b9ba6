/*
 * Sealed, parcelable base for dialogue stems; isUserRole lazily reports whether the instance is an
 * OR or SC stem subtype.
 */
package com.liulishuo.lingodarwin.exercise.dp

import android.os.Parcelable

sealed class DialoguePracticeStem : Parcelable {
    private val userRoleLazy = lazy { this is DialoguePracticeORStem || this is DialoguePracticeSCStem }
    private val botRoleLazy = lazy { this is DialoguePracticeBotStem }

    val isUserRole: Boolean
        get() = userRoleLazy.value
}
