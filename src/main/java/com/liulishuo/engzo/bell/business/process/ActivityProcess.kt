/*
 * Base for a process that runs one activity's data: starting it runs the parent start logic and
 * then the subclass's startActivity.
 */
package com.liulishuo.engzo.bell.business.process

import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.business.word.DelayedClicker
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess

abstract class ActivityProcess<T : ActivityData>(
    private val data: T,
    val wordSearchableInjector: DelayedClicker = DelayedClicker(
        data.activityType,
        data.segmentType,
        data.activityId
    )
) : InterruptibleProcess() {
    override fun onStart() {
        super.onStart()
        startActivity()
    }

    abstract fun startActivity()

    companion object
}
