package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.word.model.PartOfSpeech

/**
 * Texts of the dictionary's part-of-speech codes (1 to 15, as PartOfSpeech holds them); any other
 * code (0: none, -1: a phrase entry) has the empty text.
 */
object PosTypeMapper {
    @JvmStatic
    fun getPosName(pos: Int): String = posEnText(pos)
}

fun posText(pos: Int): String = PartOfSpeech.instance.lookupPos(pos) ?: ""

fun posEnText(pos: Int): String = PartOfSpeech.instance.lookupPosEn(pos) ?: ""
