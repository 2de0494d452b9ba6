/*
 * Text helpers for phoneme practice. One maps a phoneme symbol to an upper-case code, and another
 * says whether a code is one of the two-part codes. Two more return index ranges: one for
 * whitespace-separated words and one for bracketed spans in a sentence.
 */
package com.liulishuo.engzo.bell.business.ai.phoneme

/**
 * Returns null when the trimmed symbol has no entry. Multi-character keys must match whole, so
 * "tr" maps to TR, not T plus R.
 */
fun String.mapIpaToPhoneme(): String? {
    val phonemeMapper = hashMapOf(
            // monophthongs
            "i\u02D0" to "IY",
            "\u026A" to "IH",
            "e" to "EH",
            "\u00E6" to "AE",
            "\u025C\u02D0r" to "ER",
            "\u0259" to "AX",
            "\u0251\u02D0" to "AA",

            "\u028C" to "AH",
            "\u0254\u02D0" to "AO",
            "u\u02D0" to "UW",
            "\u028A" to "UH",

            // diphthongs
            "e\u026A" to "EY",
            "a\u026A" to "AY",
            "\u0254\u026A" to "OY",
            "a\u028A" to "AW",
            "o\u028A" to "OW",

            "\u026Ar" to "IHR",
            "er" to "EHR",
            "\u028Ar" to "UHR",

            // consonants
            "p" to "P",
            "b" to "B",
            "t" to "T",
            "d" to "D",
            "k" to "K",
            "\u0261" to "G",

            "f" to "F",
            "v" to "V",
            "\u03B8" to "TH",
            "\u00F0" to "DH",
            "s" to "S",
            "z" to "Z",
            "\u0283" to "SH",
            "\u0292" to "ZH",
            "t\u0283" to "CH",
            "d\u0292" to "JH",
            "h" to "HH",

            "r" to "R",
            "m" to "M",
            "n" to "N",
            "\u014B" to "NG",
            "l" to "L",
            "w" to "W",
            "j" to "Y",

            "tr" to "TR",
            "dr" to "DR",
            "ts" to "TS",
            "dz" to "DZ"
    )
    // Whitespace is trimmed outside and inside the slashes, so "/ e /" and " /e/ " both
    // match "e".
    return phonemeMapper[trim().removeSurrounding("/").trim()]
}

/**
 * Each pair is a start and an exclusive end. Every separator counts as exactly one character, so
 * "ab  c" gives (0,2), (3,3) and (4,5), with an empty word between the two spaces. An empty string
 * gives (0,0).
 */
fun splitWords(sequence: CharSequence?): List<Pair<Int, Int>> {
    if (sequence == null) return emptyList()
    val words = sequence.split("\\s".toRegex())
    return ArrayList<Pair<Int, Int>>(words.size).apply {
        var start = 0
        words.forEach {
            val end = start + it.length
            add(start to end)
            start = end + 1
        }
    }
}

/**
 * Returns each '[' index with the next ']' index, both inclusive. For example, "a [b] [c]" gives
 * (2,4) and (6,8). Searching resumes at the ']', so a '[' nested inside a span is skipped.
 */
fun String.getLinkOriginPosition(): List<Pair<Int, Int>> {
    var index = 0
    val sentence = this
    return mutableListOf<Pair<Int, Int>>().apply {
        while (index < length) {
            val left = sentence.indexOf('[', index)
            if (left < 0) break
            val right = sentence.indexOf(']', left)
            // A '[' with no ']' after it throws instead of returning a partial list.
            if (right < 0) throw IllegalArgumentException("[ 和 ] 必须成对出现")
            add(left to right)
            index = right
        }
    }
}

/**
 * The listed codes are exactly those of the diphthongs section in mapIpaToPhoneme; any other
 * string, including one in lower case, returns false.
 */
fun String.isTwoPhoneme(): Boolean {
    return this in "EY,AY,OY,AW,OW,IHR,EHR,UHR".split(",")
}
