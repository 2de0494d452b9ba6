/*
 * Turns serialized assessment-result bytes into a read-aloud scoring object. The companion's
 * from() parses the protobuf, then fills the object in steps: sentence aspect scores, a word to
 * syllable to phone tree, engine metrics, and knowledge-point node scores. Any aspect missing from
 * the result leaves its field at 0. The constructor is private, so instances come from from().
 */
package com.liulishuo.deepscorer

import androidx.annotation.Keep
import com.liulishuo.algorithm.speech.ReadaloudProto
import com.liulishuo.algorithm.speech.SpeechScorerProto
import com.liulishuo.lingoscorer.DeepScorerOutput
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException

@Keep
class ReadaloudOutput private constructor() : DeepScorerOutput {
    val scorerMetrics_: ScorerMetrics = ScorerMetrics()
    var accuracy: Float = 0f
    var confidence: Float = 0f
    var fluency: Float = 0f
    var integrity: Float = 0f
    var overall: Float = 0f
    var pronunciation: Float = 0f
    var tempo: Float = 0f
    lateinit var words: List<Word>

    companion object {
        @Throws(InvalidProtocolBufferException::class)
        @JvmStatic
        fun from(bs: ByteArray): ReadaloudOutput {
            // parseFrom throws InvalidProtocolBufferException on malformed bytes, and the
            // exception passes straight to the caller.
            val result = SpeechScorerProto.AssessmentResult.parseFrom(bs)
            val score = result.readaloudScore
            val output = ReadaloudOutput()
            // When the top-level score is not sentence-granular, overall stays 0 even if a GENERAL
            // aspect exists.
            if (score.granularity == ReadaloudProto.Score.Granularity.SENTENCE) {
                score.aspectList.find { it.name == ReadaloudProto.Aspect.Name.GENERAL }?.let {
                    output.overall = it.score.toFloat()
                }
            }
            // Only WORD-granular sub-scores become words, and they keep their order. Sub-scores of
            // other granularities are dropped.
            output.words = score.subScoreList.filter {
                it.granularity == ReadaloudProto.Score.Granularity.WORD
            }.map { wScore ->
                val wordPron = wScore.aspectList.find { it.name == ReadaloudProto.Aspect.Name.PRONUNCIATION }?.score?.toFloat() ?: 0f
                val wordOverall = wScore.aspectList.find { it.name == ReadaloudProto.Aspect.Name.GENERAL }?.score?.toFloat() ?: 0f
                val liaison = wScore.aspectList.find { it.name == ReadaloudProto.Aspect.Name.LIAISON }
                val hasLiaison = liaison != null
                // A liaison only counts as linked when it scored full marks
                val goodLiaison = liaison != null && liaison.score == 100
                // Liaison becomes a 0/1 count. A liaison scoring 80 gives linked 0 and linkable 1.
                // No liaison aspect gives 0 and 0.
                Word(
                    wScore.content,
                    Word.Score(
                        wordOverall,
                        wordPron,
                        if (goodLiaison) 1 else 0,
                        if (hasLiaison) 1 else 0
                    ),
                    buildSyllables(wScore)
                )
            }
            output.integrity = score.aspectList.find { it.name == ReadaloudProto.Aspect.Name.INTEGRITY }?.score?.toFloat() ?: 0f
            output.fluency = score.aspectList.find { it.name == ReadaloudProto.Aspect.Name.FLUENCY }?.score?.toFloat() ?: 0f
            output.pronunciation = score.aspectList.find { it.name == ReadaloudProto.Aspect.Name.PRONUNCIATION }?.score?.toFloat() ?: 0f
            // No separate aspects are read for confidence and accuracy. Both copy the
            // pronunciation score, so they are 0 when pronunciation is absent.
            output.confidence = output.pronunciation
            output.accuracy = output.pronunciation
            output.tempo = score.aspectList.find { it.name == ReadaloudProto.Aspect.Name.TEMPO }?.score?.toFloat() ?: 0f

            val scorerMetrics = result.metrics
            // success is set to 1 only here. A parse failure throws before any output exists.
            output.scorerMetrics_.success = 1
            output.scorerMetrics_.audioLengthMsec = scorerMetrics.stats.audioLengthMsec
            output.scorerMetrics_.engineVersion = scorerMetrics.engineVersion
            output.scorerMetrics_.resourceVersion = scorerMetrics.resVersion
            output.scorerMetrics_.latencyMsec = scorerMetrics.stats.latencyMsec
            output.scorerMetrics_.rtf = scorerMetrics.stats.rtf

            // Each entry keeps its raw proto, which tokenRange and correctness read later.
            output.kpNodeScoreList = result.kpScoreList.map {
                KPNodeScore(
                    it.nodeId,
                    it.nodeScore,
                    KPNodeScore.Range(it.byteRange.begin, it.byteRange.end),
                    it
                )
            }

            return output
        }

        // Words without a syllable level put all their phones into a single syllable
        private fun buildSyllables(word: ReadaloudProto.Score): List<Word.Syllable> {
            val res = mutableListOf<Word.Syllable>()
            // Only the first sub-score decides whether this word has a syllable level. A word with
            // no sub-scores yields a single empty syllable.
            if (word.subScoreList.firstOrNull()?.granularity == ReadaloudProto.Score.Granularity.SYLLABLE) {
                // Once the first sub-score is a syllable, every sub-score becomes its own
                // syllable, whatever its own granularity. Its phoneme children fill that
                // syllable's phones.
                word.subScoreList.forEach { sScore ->
                    val phones = mutableListOf<Word.Syllable.Phone>()
                    sScore.subScoreList.forEach { pScore ->
                        appendPhones(pScore, phones)
                    }
                    res.add(Word.Syllable(phones))
                }
            } else {
                val phones = mutableListOf<Word.Syllable.Phone>()
                word.subScoreList.forEach { pScore ->
                    appendPhones(pScore, phones)
                }
                res.add(Word.Syllable(phones))
            }
            return res
        }

        private fun appendPhones(pScore: ReadaloudProto.Score, phones: MutableList<Word.Syllable.Phone>) {
            // Children that are not phonemes are skipped. A phoneme without a pronunciation aspect
            // gets 0.
            if (pScore.granularity != ReadaloudProto.Score.Granularity.PHONEME) return
            val phScore = pScore.aspectList.find { it.name == ReadaloudProto.Aspect.Name.PRONUNCIATION }?.score ?: 0
            phones.add(Word.Syllable.Phone(pScore.content, pScore.ipaContent, phScore))
        }
    }

    @Keep
    data class KPNodeScore(
        val nodeId: String,
        val nodeScore: Int,
        val byteRange: Range,
        val proto: SpeechScorerProto.KPNodeScore
    ) {
        /**
         * The range is rebuilt from the stored proto on each access, so every read returns a new
         * Range.
         */
        val tokenRange: Range
            get() {
                val range = proto.tokenRange
                return Range(range.begin, range.end)
            }

        /**
         * This is the proto enum's numeric value, not the enum itself.
         */
        val correctness: Int
            get() = proto.correctness.number

        @Keep
        data class Range(val begin: Int, val end: Int)
    }

    var kpNodeScoreList: List<KPNodeScore>

    /**
     * The init block sets both lists to empty. The lateinit words is therefore always set, and
     * from() replaces both lists afterwards.
     */
    init {
        words = listOf()
        kpNodeScoreList = listOf()
    }

    /**
     * Callers get the same mutable instance that from() fills, not a copy.
     */
    override val scorerMetrics: ScorerMetrics
        get() = scorerMetrics_

    @Keep
    data class Word(
        var word: String,
        var scores: Score,
        var syllables: List<Syllable>
    ) {
        /**
         * As from() fills it, linked and linkable are each 0 or 1, and linked can be 1 only when
         * linkable is 1.
         */
        @Keep
        data class Score(
            var overall: Float = 0f,
            var pronunciation: Float = 0f,
            var linked: Int = 0,
            var linkable: Int = 0
        )

        @Keep
        data class Syllable(
            var phones: List<Phone>
        ) {
            /**
             * The phone's pronunciation stays the proto's integer score, while word-level scores
             * are converted to Float.
             */
            data class Phone(
                var letters: String,
                var ipa: String,
                var pronunciation: Int
            )
        }
    }

}
