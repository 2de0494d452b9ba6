/*
 * Base for business processes tied to an activity. onStart hands off to the subclass's
 * onBindProcess, and each step start runs startInterruptibly. saveGeneralResult records one
 * attempt across five parallel lists that are passed to generalScore.
 */
package com.liulishuo.engzo.bell.business.process

import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.business.event.BellGeneralResultEvent
import com.liulishuo.engzo.bell.business.model.GeneralScore
import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.business.word.DelayedClicker
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess

/**
 * 定义了业务层通用的onStepStart()行为
 * 记录录音通用成功失败
 */
abstract class BaseProcess2<T : ActivityData>(
        private val data: T,
        val wordSearchableInjector: DelayedClicker = DelayedClicker(data.activityType,
                data.segmentType, data.activityId)
) : InterruptibleProcess(), ProcessStepListener {

    /**
     * These five lists stay index-aligned: each saveGeneralResult call appends exactly one entry
     * to every list, so index i describes attempt i.
     */
    private val successFlags: ArrayList<Boolean> = arrayListOf()
    private val scores: ArrayList<Int> = arrayListOf()
    private val timestamps: ArrayList<Long> = arrayListOf()
    private val codes: ArrayList<Int> = arrayListOf()
    private val texts: ArrayList<String> = arrayListOf()
    val generalScore = GeneralScore(successFlags, scores, timestamps, codes, texts)

    override fun onStart() {
        super.onStart()
        onBindProcess()
    }

    override fun onStepStart() {
        startInterruptibly()
    }

    abstract fun onBindProcess()

    /**
     * 记录录音操作结果
     * @param score 分数,默认设置为-1
     * @param type 类型，默认为0
     * @param text 文本
     */
    fun saveGeneralResult(success: Boolean, score: Int = -1, type: Int = 0, text: String = "") {
        successFlags.add(success)
        scores.add(score)
        timestamps.add(DateTimeHelper.getTimestampMillis())
        codes.add(type)
        texts.add(text)
        // The event carries only the success flag and is posted after all five lists have been
        // updated.
        BellApplication.service.post(BellGeneralResultEvent(success))
    }
}
