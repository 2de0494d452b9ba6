/*
 * Round-trips speech scorer protobuf messages through toByteArray and parseFrom, and asserts only
 * on the parsed copy. This means oneof cases, presence flags and repeated fields are checked as
 * the wire carries them, not as the builder holds them. Each test builds a message, serializes it,
 * parses it back and compares fields. The last test also appends an extra field to an encoded
 * Score with CodedOutputStream, because concatenated protobuf encodings parse as one merged
 * message.
 */
package com.liulishuo.algorithm.speech

import com.liulishuo.algorithm.speech.SpeechScorerProto.AssessmentMeta.ScorerType
import com.liulishuo.algorithm.speech.SpeechScorerProto.AssessmentResult
import com.liulishuo.algorithm.speech.SpeechScorerProto.KPNodeScore
import com.liulishuo.algorithm.speech.SpeechScorerProto.SpeechScorerRequest
import com.liulishuo.relocate.protobuf.ByteString
import com.liulishuo.relocate.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The descriptor data of these files is not in the tree, so these go only through the paths that
 * do not need it: building, toByteArray and parseFrom.
 */
class SpeechScorerMessagesTest {

    @Test
    fun `a request's meta and then its audio survive the wire`() {
        val meta = SpeechScorerRequest.newBuilder()
            .setMeta(SpeechScorerRequest.Meta.newBuilder().setRequestId("r-1").setScorerType(ScorerType.CHOOSE_AND_READ))
            .build()
        // Only meta was set, so the parsed payload oneof reports META and its two fields come back
        // unchanged.
        val metaBack = SpeechScorerRequest.parseFrom(meta.toByteArray())
        assertEquals(SpeechScorerRequest.PayloadCase.META, metaBack.payloadCase)
        assertEquals("r-1", metaBack.meta.requestId)
        assertEquals(ScorerType.CHOOSE_AND_READ, metaBack.meta.scorerType)

        // A fresh builder with only audio set; meta shares the payload oneof with audio, so the
        // parsed copy has no meta.
        val audio = SpeechScorerRequest.newBuilder().setAudio(ByteString.copyFrom(byteArrayOf(1, 2, 3))).build()
        val audioBack = SpeechScorerRequest.parseFrom(audio.toByteArray())
        assertEquals(SpeechScorerRequest.PayloadCase.AUDIO, audioBack.payloadCase)
        assertEquals(ByteString.copyFrom(byteArrayOf(1, 2, 3)), audioBack.audio)
        assertFalse(audioBack.hasMeta())
    }

    @Test
    fun `a result keeps the score it was given last and its kp scores`() {
        // The telis and readaloud scores share a oneof, so setting the readaloud score after the
        // telis one clears the telis one, which the hasTelisScore check below confirms.
        val result = AssessmentResult.newBuilder()
            .setScorerType(ScorerType.READALOUD)
            .setTelisScore(TelisProto.Score.getDefaultInstance())
            .setReadaloudScore(ReadaloudProto.Score.newBuilder().setStartPosition(3).setEndPosition(9).build())
            .addKpScore(KPNodeScore.newBuilder().setNodeScore(80).build())
            .addKpScore(KPNodeScore.newBuilder().setNodeScore(45).build())
            .build()
        val back = AssessmentResult.parseFrom(result.toByteArray())
        assertEquals(ScorerType.READALOUD, back.scorerType)
        assertTrue(back.hasReadaloudScore())
        assertFalse(back.hasTelisScore())
        assertEquals(9, back.readaloudScore.endPosition)
        // The repeated kp scores keep their insertion order, 80 then 45.
        assertEquals(listOf(80, 45), back.kpScoreList.map { it.nodeScore })
        // Metrics was never set, so the parsed copy reports it absent rather than default-filled.
        assertFalse(back.hasMetrics())
    }

    @Test
    fun `a score's aspects come back with their name, score and pause`() {
        val aspect = ReadaloudProto.Aspect.newBuilder()
            .setName(ReadaloudProto.Aspect.Name.GENERAL)
            .setScore(88)
            .setPause(ReadaloudProto.Pause.parseFrom(byteArrayOf(8, 2)))
            .build()
        // Score's builder has no aspect setter, so the aspect (field 6) is appended on the wire.
        val out = ByteArrayOutputStream()
        // Score encoded with only endPosition 9; the aspect bytes written next are parsed as part
        // of the same message.
        out.write(ReadaloudProto.Score.newBuilder().setEndPosition(9).build().toByteArray())
        // CodedOutputStream buffers its writes, so flush is needed before the stream's bytes are
        // read.
        CodedOutputStream.newInstance(out).apply { writeMessage(6, aspect); flush() }
        val score = ReadaloudProto.Score.parseFrom(out.toByteArray())
        assertEquals(9, score.endPosition)
        val back = score.aspectList.single()
        assertEquals(ReadaloudProto.Aspect.Name.GENERAL, back.name)
        assertEquals(88, back.score)
        assertTrue(back.hasPause())
        // The pause re-serializes to exactly the bytes it was parsed from.
        assertEquals(byteArrayOf(8, 2).toList(), back.pause.toByteArray().toList())
        assertFalse(back.hasLiaison())
    }
}
