/*
 * Builds a READALOUD AssessmentMeta protobuf, serializes it to bytes and passes those bytes to the
 * ReadaloudBaseInput constructor; the three constructors differ only in how the dictionary is
 * supplied.
 */
package com.liulishuo.deepscorer

import com.liulishuo.algorithm.speech.SpeechScorerProto.AssessmentMeta
import com.liulishuo.algorithm.speech.SpeechScorerProto.DictResource
import com.liulishuo.algorithm.speech.SpeechScorerProto.ReadaloudMeta
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException

class ReadaloudScorerMeta : ReadaloudBaseInput {

    /**
     * Parses the given bytes as a DictResource first, so invalid bytes throw here before any meta
     * is built.
     */
    @Throws(InvalidProtocolBufferException::class)
    constructor(dictRes: ByteArray) : super(
        AssessmentMeta.newBuilder()
            .setType(AssessmentMeta.ScorerType.READALOUD)
            .setDictRes(DictResource.parseFrom(dictRes))
            .build()
            .toByteArray()
    )


    constructor(dictTextList: List<String>) : super(
        AssessmentMeta.newBuilder()
            .setType(AssessmentMeta.ScorerType.READALOUD)
            .setDictRes(DictResource.newBuilder().setTexts(dictTextList).build())
            .build()
            .toByteArray()
    )

    /**
     * Sets a PROFESSIONAL kind and an edict id instead of a dictionary resource.
     */
    constructor(encryptedDictModel: String) : super(
        AssessmentMeta.newBuilder()
            .setType(AssessmentMeta.ScorerType.READALOUD)
            .setMeta(ReadaloudMeta.newBuilder().setKind(ReadaloudMeta.Kind.PROFESSIONAL))
            .setEdictId(encryptedDictModel)
            .build()
            .toByteArray()
    )
}
