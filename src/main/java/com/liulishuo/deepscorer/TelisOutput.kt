/*
 * Turns a serialized protobuf speech assessment result into a plain Kotlin object that callers
 * read as a DeepScorerOutput. The companion `from` parses the bytes, takes the embedded Telis
 * score, and fills a fresh instance field by field inside `apply`. Nested proto messages are
 * copied into the small data classes declared here. Engine metrics go into a ScorerMetrics object
 * that the instance owns. Knowledge-point scores also keep their raw proto so their accessors can
 * read fields that were not copied.
 */
package com.liulishuo.deepscorer

import androidx.annotation.Keep
import com.liulishuo.algorithm.speech.SpeechScorerProto
import com.liulishuo.algorithm.speech.TelisProto
import com.liulishuo.lingoscorer.DeepScorerOutput
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException

@Keep
class TelisOutput private constructor(): DeepScorerOutput {

    var version: String = ""
    /**
     * Declared nullable with a null default, but `from` always assigns a list, which is empty when
     * the proto has no sub-scores.
     */
    var subScore: List<SubScore>? = null
    var outOfSetWords: String = ""
    var kpNodeScoreList: List<KPNodeScore> = emptyList()
    var overall: Float = 0f
    var questionType: Int = 0
    var status: Int = 0

    /**
     * This is a val, so the metrics object itself is never replaced. `from` fills its fields in
     * place, and the `scorerMetrics` override returns this same object.
     */
    val scorerMetrics_: ScorerMetrics = ScorerMetrics()

    override val scorerMetrics: ScorerMetrics
        get() = scorerMetrics_

    @Keep
    data class WordScore(
        val score: Int = 0,
        val type: Int = 0,
        val word: String = "",
        val prompt: String = ""
    )

    @Keep
    data class SpottedScore(val confidence: Int, val sentenceIndex: Int)

    @Keep
    data class SpottedRuntime(
        val startTimestampMilli: Int = 0,
        val endTimestampMilli: Int = 0,
        val spottedIndex: Int = 0,
        val spottedText: String = ""
    )

    @Keep
    data class ChooseScore(
        val choose: Int = 0,
        val refChoose: Int = 0,
        val type: Int = 0
    )

    @Keep
    data class SubScore(
        val overall: Int = 0,
        val integrity: Int = 0,
        val fluency: Int = 0,
        val confidence: Int = 0,
        val pronunciation: Int = 0,
        val optionIndex: Int = 0,
        val decodedText: String = "",
        val chooseScore: ChooseScore? = null,
        val spottedRuntime: SpottedRuntime? = null,
        val spottedScore: List<SpottedScore>? = null,
        val wordScore: List<WordScore>? = null
    )

    @Keep
    data class KPNodeScore(
        val nodeId: String,
        val nodeScore: Int,
        val byteRange: Range,
        val proto: SpeechScorerProto.KPNodeScore
    ) {
        /**
         * Returns the numeric wire value of the proto's correctness enum, read from the stored
         * proto on each call.
         */
        fun getCorrectness() = proto.correctness.number
        /**
         * Builds a new Range from the stored proto on every call, whereas byteRange is copied once
         * when the object is constructed.
         */
        fun getTokenRange() = proto.tokenRange.let {
            Range(it.begin, it.end)
        }

        @Keep
        data class Range(val begin: Int, val end: Int)
    }

    companion object {

        @JvmStatic
        @Throws(InvalidProtocolBufferException::class)
        fun from(bs: ByteArray): TelisOutput {
            // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which
            // propagates out of `from` before any instance is built.
            val telisOutput = SpeechScorerProto.AssessmentResult.parseFrom(bs)
            val telisScore = telisOutput.telisScore

            return TelisOutput().apply {

                questionType = telisScore.questionType.number

                // Only the first sub-score counts. For SEQUENCE_AND_READ with a first confidence
                // of 80, overall becomes 80.0. Other types use the first sub-score's overall
                // instead, and an empty list gives 0f.
                overall = when (telisScore.questionType) {
                    TelisProto.Score.QuestionType.SEQUENCE_AND_READ -> telisScore.subScoreList.firstOrNull()?.confidence?.toFloat() ?: 0f
                    else -> telisScore.subScoreList.firstOrNull()?.overall?.toFloat() ?: 0f
                }

                version = telisScore.version
                outOfSetWords = telisScore.outOfSetWords

                subScore = telisScore.subScoreList.map { subScore ->
                    SubScore(
                        overall = subScore.overall,
                        integrity = subScore.integrity,
                        fluency = subScore.fluency,
                        confidence = subScore.confidence,
                        pronunciation = subScore.pronunciation,
                        optionIndex = subScore.optionIndex,
                        decodedText = subScore.decodedText,
                        chooseScore = subScore.chooseScore.let {
                            // A protobuf message getter returns a default instance when the field
                            // is unset, so ChooseScore and SpottedRuntime get zero values here
                            // rather than null.
                            ChooseScore(
                                choose = it.choose,
                                refChoose = it.refChoose,
                                type = it.type.number
                            )
                        },
                        spottedRuntime = subScore.spottedRuntime.let {
                            SpottedRuntime(
                                startTimestampMilli = it.startTimestampMilli,
                                endTimestampMilli = it.endTimestampMilli,
                                spottedIndex = it.spottedIndex,
                                spottedText = it.spottedText
                            )
                        },
                        spottedScore = subScore.spottedScoreList.map {
                            SpottedScore(it.confidence, it.sentenceIndex)
                        },
                        wordScore = subScore.wordScoreList.map {
                            WordScore(it.score, it.type.number, it.word, it.prompt)
                        }
                    )
                }

                //TelisScore.Status
                status = telisScore.status.number

                // The labels are needed because the inner `run` rebinds `this` to ScorerMetrics.
                // `this@metrics` reads from the proto metrics, and `this@apply` reaches the new
                // output object.
                telisOutput.metrics.run metrics@{
                    this@apply.scorerMetrics_.run {
                        // Success is recorded only on this path, which runs after parsing has
                        // already succeeded.
                        success = 1
                        audioLengthMsec = this@metrics.stats.audioLengthMsec
                        engineVersion = this@metrics.engineVersion
                        resourceVersion = this@metrics.resVersion
                        latencyMsec = this@metrics.stats.latencyMsec
                        rtf = this@metrics.stats.rtf
                    }
                }

                // The whole proto is stored per node so that getCorrectness and getTokenRange can
                // read fields that were not copied into properties.
                kpNodeScoreList = telisOutput.kpScoreList.map { kp ->
                    KPNodeScore(
                        nodeId = kp.nodeId,
                        nodeScore = kp.nodeScore,
                        proto = kp,
                        byteRange = KPNodeScore.Range(kp.byteRange.begin, kp.byteRange.end)
                    )
                }

            }
        }
    }
}
