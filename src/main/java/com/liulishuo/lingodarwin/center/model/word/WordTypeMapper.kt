package com.liulishuo.lingodarwin.center.model.word

/**
 * The word type the screens pass (where a word was looked up from) as the server's `source`
 * code of the vocabulary requests; the codes are the same numbers.
 */
object WordTypeMapper {
    @JvmStatic
    fun toWordType(wordType: Int): Int = wordType
}
