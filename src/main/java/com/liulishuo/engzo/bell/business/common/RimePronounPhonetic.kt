package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

/**
 * Reads the rime pronoun phonetic alphabet string straight from the activity.
 */
object RimePronounPhonetic : (Activity) -> String {

    override operator fun invoke(it: Activity) = it.rime_pronoun.phonetic_alphabet
}

/**
 * The rime's rich text: [text] (a phonetic alphabet without marks) with the first [part] in it
 * focus-marked, so the screens colour the rime; [text] unchanged when [part] is not in it.
 */
fun combine(text: String, part: String): String {
    val start = if (part.isEmpty()) -1 else text.indexOf(part)
    if (start < 0) return text
    val end = start + part.length
    return text.substring(0, start) + "**" + text.substring(start, end) + "**" + text.substring(end)
}
