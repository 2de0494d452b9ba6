/*
 * Holds the outcome of processing one recording: the two audio paths, the upload key, the request
 * id, optional JSON data, a success flag, the score and a timestamp. equals and hashCode cover all
 * eight constructor properties, as a data class would. That includes the mutable dataInJson and
 * scoreSuccess, so changing them changes the hash. empty returns one shared instance.
 */
package com.liulishuo.engzo.bell.business.recorder

import com.liulishuo.lingodarwin.center.recorder.base.BaseProcessResult

class RecordResult2(
    val playbackAudioPath: String,
    val collectAudioPath: String,
    val qiniuAudioKey: String,
    val requestId: String,
    var dataInJson: String? = null,
    var scoreSuccess: Boolean = false,
    val generalScore: Int,
    val timestamps: Long
) : BaseProcessResult() {

    /**
     * Only this class's properties are compared; no state from BaseProcessResult takes part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RecordResult2) return false

        if (playbackAudioPath != other.playbackAudioPath) return false
        if (collectAudioPath != other.collectAudioPath) return false
        if (qiniuAudioKey != other.qiniuAudioKey) return false
        if (requestId != other.requestId) return false
        if (dataInJson != other.dataInJson) return false
        if (scoreSuccess != other.scoreSuccess) return false
        if (generalScore != other.generalScore) return false
        return timestamps == other.timestamps
    }

    override fun hashCode(): Int {
        var result = playbackAudioPath.hashCode()
        result = 31 * result + collectAudioPath.hashCode()
        result = 31 * result + qiniuAudioKey.hashCode()
        result = 31 * result + requestId.hashCode()
        // A null dataInJson hashes to 0, which agrees with equals treating two nulls as equal.
        result = 31 * result + (dataInJson?.hashCode() ?: 0)
        result = 31 * result + (if (scoreSuccess) 1 else 0)
        result = 31 * result + generalScore
        result = 31 * result + timestamps.hashCode()
        return result
    }

    companion object {
        /**
         * Returns the same instance every time, marked by generalScore and timestamps of -1.
         * Because dataInJson and scoreSuccess are var, setting them on it affects every holder of
         * empty.
         */
        val empty: RecordResult2
            get() {
                return EMPTY
            }
        private val EMPTY = RecordResult2(
            "", "", "", "", null, scoreSuccess = false, generalScore = -1, timestamps = -1
        )
    }

    override fun toString(): String =
        "BellProcessResult(playbackAudioPath=$playbackAudioPath, collectAudioPath=$collectAudioPath, " +
                "qiniuAudioKey=$qiniuAudioKey, requestId=$requestId, dataInJson=$dataInJson, " +
                "scoreSuccess=$scoreSuccess, generalScore=$generalScore, timestamps=$timestamps)"
}
