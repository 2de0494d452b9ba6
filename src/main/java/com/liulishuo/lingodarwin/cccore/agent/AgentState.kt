/*
 * Tracks an agent's progress through one activity, a lifecycle stage plus retry, answer and award
 * flags, which two internal checks combine into rollback and finish decisions.
 */
package com.liulishuo.lingodarwin.cccore.agent

class AgentState(var currentActivityState: ActivityState = ActivityState.UNKNOWN,
                 private var currentActivityRetryCount: Int = 0,
                 var currentActivityAnswer: Boolean = false,
                 var currentActivityAwardStart: Boolean = false
) {

    /**
     * Declaration order matters, since the finish check compares stages by ordinal.
     */
    enum class ActivityState {
        UNKNOWN,
        START_GUIDE,
        FINISH_GUIDE,
        START_SHOW,
        FINISH_SHOW,
        START_READ_QUESTION,
        FINISH_READ_QUESTION,
        START_ANSWER,
        FINISH_ANSWER,
        START_RESULT_FEED_BACK,
        FINISH_RESULT_FEED_BACK,
        START_ROLLBACK,
        FINISH_ROLLBACK,
        START_TEACHER_RESPONSE,
        FINISH_TEACHER_RESPONSE,
        START_ACTIVITY_TIPS,
        FINISH_ACTIVITY_TIPS,
        START_RESIGN,
        FINISH_RESIGN,
    }

    /**
     * Needs at least one retry left and no answer recorded yet.
     */
    internal fun currentActivityCanRollback(): Boolean {
        return currentActivityRetryCount > 0 && !currentActivityAnswer
    }

    /**
     * Holds for stages from START_RESULT_FEED_BACK up to START_RESIGN once the award has started;
     * FINISH_RESIGN and earlier stages fail.
     */
    internal fun currentActivityFinishMainAgent(): Boolean {
        return currentActivityState >= ActivityState.START_RESULT_FEED_BACK &&
                currentActivityAwardStart &&
                currentActivityState < ActivityState.FINISH_RESIGN
    }
}
