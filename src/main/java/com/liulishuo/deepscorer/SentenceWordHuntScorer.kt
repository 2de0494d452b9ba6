/*
 * Builds a sentence-word-hunt assessment request from reference text and an optional sentence
 * model, serializing it as the Telis base input so scoring output is parsed by the Telis result
 * type.
 */
package com.liulishuo.deepscorer

import com.liulishuo.algorithm.speech.SpeechScorerProto
import com.liulishuo.relocate.protobuf.ByteString

class SentenceWordHuntScorer(opaqueSentenceModel: ByteArray?, refText: String) : BaseTelisInput(buildRequest(opaqueSentenceModel, refText)) {
    companion object {
        private fun buildRequest(opaqueSentenceModel: ByteArray?, refText: String): ByteArray {
            val builder = SpeechScorerProto.AssessmentMeta.newBuilder()
            builder.scorerType = SpeechScorerProto.AssessmentMeta.ScorerType.SENTENCE_WORD_HUNT
            builder.refText = refText
            // A null model leaves this field unset.
            opaqueSentenceModel?.let {
                builder.opaqueSentenceModel = ByteString.copyFrom(it)
            }

            return builder.build().toByteArray()
        }
    }
}
