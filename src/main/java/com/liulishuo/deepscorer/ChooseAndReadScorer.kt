/*
 * Serializes a choose-and-read assessment request holding the choice count, reference text and
 * optional sentence model into protobuf bytes, which become the Telis input handed to the base
 * class.
 */
package com.liulishuo.deepscorer

import com.liulishuo.algorithm.speech.SpeechScorerProto
import com.liulishuo.relocate.protobuf.ByteString

class ChooseAndReadScorer(opaqueSentenceModel: ByteArray?, refText: String, private val choiceCount: Int) : BaseTelisInput(buildRequest(opaqueSentenceModel, refText, choiceCount)) {
    companion object {
        private fun buildRequest(opaqueSentenceModel: ByteArray?, refText: String, choiceCount: Int): ByteArray {
            val builder = SpeechScorerProto.AssessmentMeta.newBuilder()
            builder.setChooseAndReadMeta(SpeechScorerProto.ChooseAndReadMeta.newBuilder().setChoiceCount(choiceCount))
            builder.scorerType = SpeechScorerProto.AssessmentMeta.ScorerType.CHOOSE_AND_READ
            builder.refText = refText
            // A null model leaves the field unset; copyFrom copies the array, so later edits to it
            // do not change the request.
            opaqueSentenceModel?.let {
                builder.opaqueSentenceModel = ByteString.copyFrom(it)
            }

            return builder.build().toByteArray()
        }
    }
}
