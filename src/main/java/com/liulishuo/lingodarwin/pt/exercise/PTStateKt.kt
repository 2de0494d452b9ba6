/*
 * Extension helpers that read and change PTState's activity cursor, remaining resume count and
 * progress, plus a resume check on PTData.
 */
package com.liulishuo.lingodarwin.pt.exercise

import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel

/**
 * Elvis binds tighter than &&, so this is true only when the state is present, remainResumeTimes >
 * 0, and the list is non-empty; a null state gives false.
 */
fun PTData.canResume(): Boolean {
    return state?.run {
        remainResumeTimes > 0
    } ?: false && activityDataList != null && activityDataList.isNotEmpty()
}

fun PTState.activitiesSize(): Int {
    return activityIds.size
}

/**
 * Uses -1 so that the first nextIndex moves to 0.
 */
fun PTState.resetIndex() {
    activityIndex = -1
}

/**
 * Throws when activityIndex is -1 or past the end, so call it only after nextIndex and while
 * activityFinished is false.
 */
fun PTState.currentActivityId(): String? {
    return activityIds[activityIndex]
}

fun PTState.activityFinished(): Boolean {
    return activityIndex >= activityIds.size
}

fun PTState.addAnswer(id: String, answer: AnswerModel) {
    answerMap[id] = answer
}

fun PTState.nextIndex() {
    activityIndex += 1
}

/**
 * Returns the count before decrementing: with 2 left it returns 2 and leaves 1.
 */
fun PTState.decreaseResumeTimes(): Int {
    val time = remainResumeTimes
    remainResumeTimes -= 1
    return time
}

fun PTState.increaseProgress() {
    progressInPartOrWarmUp.progress += 1
}

fun PTState.resetWarmUpProgress(count: Int) {
    progressInPartOrWarmUp.apply {
        progress = 1
        max = count
    }
}

fun PTState.resetPartProgress() {
    progressInPartOrWarmUp.apply {
        progress = 1
        max = 25
    }
}

fun PTState.isFirstActivityOfList(): Boolean {
    return activityIndex == 0
}
