/*
 * Done only when doneNum is positive and reaches totalNum, so 0 of 0 is not done.
 */
package com.liulishuo.lingodarwin.profile.lab

val SpeakTrainingResponse.isDone: Boolean
    get() = doneNum >= totalNum && doneNum > 0
