/*
 * Builds AssessmentResult bytes as the native scorer sends them and checks how TelisOutput.from
 * and ReadaloudOutput.from turn them into app outputs, and how EndPointerCheckerConfig encodes its
 * silence limits. wire writes raw protobuf fields with CodedOutputStream after an optional
 * already-encoded prefix. The result is parsed back with parseFrom, so builder-set fields and
 * wire-written repeated fields end up in one message. metrics supplies the shared version and
 * statistics fields, while telisResult and score build the Telis and read-aloud trees.
 */
package com.liulishuo.deepscorer

import com.liulishuo.algorithm.speech.ReadaloudProto
import com.liulishuo.algorithm.speech.SpeechScorerProto
import com.liulishuo.algorithm.speech.SpeechScorerProto.AssessmentMeta.ScorerType
import com.liulishuo.algorithm.speech.SpeechScorerProto.AssessmentResult
import com.liulishuo.algorithm.speech.TelisProto
import com.liulishuo.relocate.protobuf.CodedOutputStream
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException
import com.liulishuo.relocate.protobuf.MessageLite
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * What the native scorer answers (an AssessmentResult) read into the outputs the app shows. The
 * builders have no setters for repeated fields, so those are written on the wire.
 */
class DeepScorerOutputTest {

    /**
     * Protobuf merges concatenated encodings, so the fields in base come first and block's fields
     * follow; flush is needed to move CodedOutputStream's buffer into out.
     */
    private fun wire(base: ByteArray = ByteArray(0), block: CodedOutputStream.() -> Unit): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(base)
        CodedOutputStream.newInstance(out).apply { block(); flush() }
        return out.toByteArray()
    }

    /**
     * writeByteArray writes a length-delimited field, the same wire form as an embedded message,
     * so one overload takes raw bytes and the other a built message.
     */
    private fun CodedOutputStream.message(field: Int, bytes: ByteArray) = writeByteArray(field, bytes)
    private fun CodedOutputStream.message(field: Int, m: MessageLite) = writeByteArray(field, m.toByteArray())

    /**
     * Fields 1 and 2 come back as the engine and resource versions, and field 5 carries statistics
     * whose audio length of 2400 ms the tests read.
     */
    private fun metrics(): SpeechScorerProto.AssessmentMetrics = SpeechScorerProto.AssessmentMetrics.parseFrom(wire {
        writeString(1, "engine-3.1")
        writeString(2, "res-7")
        message(5, SpeechScorerProto.AssessmentMetrics.Statistics.newBuilder()
            .setLatencyMsec(120f).setRtf(0.25f).setAudioLengthMsec(2400f).build())
    })

    /**
     * The question type and status 0 come from the builder; the version goes in field 1, each
     * sub-score is appended as field 6, and one knowledge-point score, kp-1 at 70, is added with
     * the metrics.
     */
    private fun telisResult(questionType: Int, vararg subScores: TelisProto.SubScore): ByteArray {
        val score = TelisProto.Score.parseFrom(wire(
            TelisProto.Score.newBuilder().setQuestionTypeValue(questionType).setStatusValue(0).build().toByteArray()
        ) {
            writeString(1, "telis-2")
            subScores.forEach { message(6, it) }
        })
        return AssessmentResult.newBuilder()
            .setScorerType(ScorerType.SEQUENCE_AND_READ)
            .setTelisScore(score)
            .setMetrics(metrics())
            .addKpScore(SpeechScorerProto.KPNodeScore.parseFrom(wire {
                writeString(1, "kp-1"); writeInt32(2, 70)
            }))
            .build()
            .toByteArray()
    }

    @Test
    fun `a telis result takes its overall from the first sub-score, and sequence-and-read from its confidence`() {
        val first = TelisProto.SubScore.parseFrom(wire(
            TelisProto.SubScore.newBuilder().setOverall(60).setConfidence(90).setFluency(75).build().toByteArray()
        ) {
            writeString(7, "i like it")
            // Field 11 of a sub-score holds a word score, here 88 for "like", read back as
            // WordScore(88, "like").
            message(11, wire { writeInt32(1, 88); writeString(3, "like") })
        })
        val second = TelisProto.SubScore.newBuilder().setOverall(40).setConfidence(10).build()

        // With question type 11, the overall is the first sub-score's confidence, 90, not its
        // overall of 60.
        val sequence = TelisOutput.from(telisResult(11, first, second))
        assertEquals(90f, sequence.overall)
        assertEquals(11, sequence.questionType)
        assertEquals("telis-2", sequence.version)
        assertEquals(listOf(60, 40), sequence.subScore!!.map { it.overall })
        assertEquals("i like it", sequence.subScore!![0].decodedText)
        assertEquals(listOf(TelisOutput.WordScore(score = 88, word = "like")), sequence.subScore!![0].wordScore)
        assertEquals(listOf("kp-1" to 70), sequence.kpNodeScoreList.map { it.nodeId to it.nodeScore })
        assertEquals(1, sequence.scorerMetrics.success)
        assertEquals("engine-3.1", sequence.scorerMetrics.engineVersion)
        assertEquals("res-7", sequence.scorerMetrics.resourceVersion)
        assertEquals(2400f, sequence.scorerMetrics.audioLengthMsec)

        // With type 10 the overall is the first sub-score's overall, 60; with no sub-scores at all
        // it is 0.
        assertEquals(60f, TelisOutput.from(telisResult(10, first, second)).overall)
        assertEquals(0f, TelisOutput.from(telisResult(8)).overall)
    }

    /**
     * Field 5 is the granularity, 6 the aspects, 7 the nested scores and 8 the text; field 11 is
     * the text wrapped in slashes, which phones report as their second value, for example "/w/".
     */
    private fun score(granularity: ReadaloudProto.Score.Granularity, content: String, aspects: Map<ReadaloudProto.Aspect.Name, Int>, vararg subs: ByteArray): ByteArray = wire {
        writeEnum(5, granularity.number)
        aspects.forEach { (name, value) -> message(6, ReadaloudProto.Aspect.newBuilder().setName(name).setScore(value).build()) }
        subs.forEach { message(7, it) }
        writeString(8, content)
        writeString(11, "/$content/")
    }

    @Test
    fun `a readaloud result gives each word its scores, liaison and phones`() {
        val g = ReadaloudProto.Score.Granularity.WORD
        val n = ReadaloudProto.Aspect.Name.PRONUNCIATION
        // phone builds a phoneme-level score with only a pronunciation aspect.
        val phone = { c: String, s: Int -> score(ReadaloudProto.Score.Granularity.PHONEME, c, mapOf(n to s)) }
        // hello has two syllables, "he" with two phones and "llo" with one; world has phones
        // directly under the word, which come out as one syllable.
        val hello = score(g, "hello", mapOf(ReadaloudProto.Aspect.Name.GENERAL to 80, n to 70, ReadaloudProto.Aspect.Name.LIAISON to 100),
            score(ReadaloudProto.Score.Granularity.SYLLABLE, "he", emptyMap(), phone("h", 60), phone("e", 65)),
            score(ReadaloudProto.Score.Granularity.SYLLABLE, "llo", emptyMap(), phone("l", 90)))
        val world = score(g, "world", mapOf(ReadaloudProto.Aspect.Name.GENERAL to 50, ReadaloudProto.Aspect.Name.LIAISON to 40),
            phone("w", 30), phone("o", 55))
        val sentence = ReadaloudProto.Score.parseFrom(score(ReadaloudProto.Score.Granularity.SENTENCE, "hello world",
            mapOf(ReadaloudProto.Aspect.Name.GENERAL to 66, n to 72, ReadaloudProto.Aspect.Name.FLUENCY to 81, ReadaloudProto.Aspect.Name.INTEGRITY to 100),
            hello, world))
        val bytes = AssessmentResult.newBuilder().setScorerType(ScorerType.READALOUD).setReadaloudScore(sentence).setMetrics(metrics()).build().toByteArray()

        // The sentence aspects give overall 66, pronunciation 72 (also reported as accuracy),
        // fluency 81 and integrity 100; there is no tempo aspect, so tempo is 0.
        val output = ReadaloudOutput.from(bytes)
        assertEquals(66f, output.overall)
        assertEquals(72f, output.pronunciation)
        assertEquals(72f, output.accuracy)
        assertEquals(81f, output.fluency)
        assertEquals(100f, output.integrity)
        assertEquals(0f, output.tempo)
        assertEquals(listOf("hello", "world"), output.words.map { it.word })
        // world has no pronunciation aspect, so its second value is 0; the third value is 1 for
        // hello, whose liaison is 100, and 0 for world, whose liaison is 40.
        assertEquals(ReadaloudOutput.Word.Score(80f, 70f, 1, 1), output.words[0].scores)
        assertEquals(ReadaloudOutput.Word.Score(50f, 0f, 0, 1), output.words[1].scores)
        assertEquals(listOf(listOf("h", "e"), listOf("l")), output.words[0].syllables.map { s -> s.phones.map { it.letters } })
        assertEquals(listOf(ReadaloudOutput.Word.Syllable.Phone("w", "/w/", 30), ReadaloudOutput.Word.Syllable.Phone("o", "/o/", 55)),
            output.words[1].syllables.single().phones)
        assertEquals("res-7", output.scorerMetrics.resourceVersion)
    }

    @Test(expected = InvalidProtocolBufferException::class)
    fun `bytes that are no result are refused`() {
        // Two bytes that do not form a complete message make from throw instead of returning an
        // output.
        TelisOutput.from(byteArrayOf(0x0a, 0x7f))
    }

    @Test
    fun `the silence limits reach the end-pointer as endpoint options`() {
        // encode yields EndpointOptions bytes, with begin silence from the first argument and end
        // silence from the second.
        val options = SpeechScorerProto.EndpointOptions.parseFrom(EndPointerCheckerConfig(1.5f, 0.8f).encode())
        assertEquals(1.5f, options.beginSilenceSec)
        assertEquals(0.8f, options.endSilenceSec)
    }
}
