/*
 * Builds a professional read-aloud assessment request from a sentence model and reference text and
 * serializes it for the read-aloud base input, so scoring results parse as read-aloud output.
 */
package com.liulishuo.deepscorer

import com.liulishuo.algorithm.speech.SpeechScorerProto
import com.liulishuo.relocate.protobuf.ByteString
import java.io.File
import java.io.IOException

class ReadaloudInput : ReadaloudBaseInput {
    constructor(modelBytes: ByteArray, refText: String) : super(
            SpeechScorerProto.AssessmentMeta.newBuilder()
                    .setReadaloudMeta(
                            SpeechScorerProto.ReadaloudMeta.newBuilder()
                                    .setKind(SpeechScorerProto.ReadaloudMeta.Kind.PROFESSIONAL)
                    )
                    .setRefText(refText)
                    .setScorerType(SpeechScorerProto.AssessmentMeta.ScorerType.READALOUD).setOpaqueSentenceModel(ByteString.copyFrom(modelBytes)).build().toByteArray()
    )


    /**
     * Reads the whole model file into memory and delegates to the byte-array constructor; read
     * errors surface as IOException.
     */
    @Throws(IOException::class)
    constructor(modelFilePath: String, refText: String) : this(
            File(modelFilePath).readBytes(),
            refText
    )

}
