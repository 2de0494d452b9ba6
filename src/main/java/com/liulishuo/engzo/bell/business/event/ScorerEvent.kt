/*
 * Records a score-wait action with its score id, timestamp, optional success flag and optional
 * error code, and turns it into an action-name and string-map pair through toPair. Builder is the
 * fluent way to make one: pick the action with startWaitScoreResult or stopWaitScoreResult, set
 * the score id and timestamp, then call build.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

class ScorerEvent(
    private val actionName: String,
    private val scoreID: String,
    private val timeStamp: String,
    private val success: Boolean?,
    private val errorCode: String?) : Task("bell.scorer.monitor.event") {

    /**
     * Throws for any action name other than the three listed. Only the stop case adds
     * score_success, plus error_code when one was set.
     */
    fun toPair(): Pair<String, Map<String, String>> {
        when (actionName) {
            "start_wait_score_result",
            "cancel_wait_score_result" -> {
                // both actions are reported under the start key
                return "start_wait_score_result" to mapOf("score_id" to scoreID, "timestamp" to timeStamp)
            }
            "stop_wait_score_result" -> {
                // A null success is reported as "false", so setSuccess(null) yields
                // score_success=false.
                val map = mutableMapOf(
                    "score_id" to scoreID,
                    "timestamp" to timeStamp,
                    "score_success" to (success ?: false).toString()
                )
                errorCode?.let {
                    map["error_code"] = it
                }
                return actionName to map
            }
            else -> {
                throw IllegalStateException("unknown action name: $actionName")
            }
        }
    }

    /**
     * True only for the start action, not for the cancel action that toPair reports under the
     * start key.
     */
    fun isStartWaitScoreResult() = actionName == "start_wait_score_result"

    /**
     * Each setter returns the same Builder. Build throws UninitializedPropertyAccessException if
     * the action, score id or timestamp was never set.
     */
    class Builder {

        private lateinit var _actionName: String
        private lateinit var _scoreID: String
        private lateinit var _timeStamp: String
        private var success: Boolean? = null
        private var errorCode: String? = null

        fun startWaitScoreResult(): Builder {
            this._actionName = "start_wait_score_result"
            return this
        }

        fun stopWaitScoreResult(): Builder {
            this._actionName = "stop_wait_score_result"
            return this
        }

        fun setScoreId(scoreID: String): Builder {
            this._scoreID = scoreID
            return this
        }

        fun setTimeStamp(timeStamp: String): Builder {
            this._timeStamp = timeStamp
            return this
        }

        fun setSuccess(success: Boolean?): Builder {
            this.success = success
            return this
        }

        fun setErrorCode(errorCode: String): Builder {
            this.errorCode = errorCode
            return this
        }

        fun build(): ScorerEvent {
            return ScorerEvent(_actionName, _scoreID, _timeStamp, success, errorCode)
        }
    }

    companion object
}
