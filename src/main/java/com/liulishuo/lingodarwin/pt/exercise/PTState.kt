/*
 * Serializable snapshot of a PT exercise run: activity ids, current and previous part, warm-up
 * flags, answers keyed by activity id, resume allowance and progress within the part.
 */
package com.liulishuo.lingodarwin.pt.exercise

import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.pt.model.PTNextResponseModel
import java.io.Serializable

/**
 * The -1 defaults for activityIndex, part and lastPart are not valid positions. Progress starts at
 * 1 with a max of 0.
 */
data class PTState(
    val activityIds: List<String> = listOf(),// 所有的Activity Id
    var activityIndex: Int = -1, // 还在pt的有效的activity id的index
    var isWarmUp: Boolean = false,// 当前进行的环节是不是warm up
    var lastPartIsWarmUp: Boolean = false,
    var part: Int = -1, // 当前的环节是哪一个环节
    var lastPart: Int = -1, // 上次的环节是哪一个环节
    val callbackParams: PTNextResponseModel.CbParamsEntity? = null, // 回调参数
    val answerMap: MutableMap<String, AnswerModel> = mutableMapOf(), // activityId与答案之间的映射
    var remainResumeTimes: Int = 2,
    val progressInPartOrWarmUp: Progress = Progress(
        Progress.ACTIVITY_STARTING_PROGRESS,
        0
    ) // 当前环节 or warm up的进度
) : Serializable
