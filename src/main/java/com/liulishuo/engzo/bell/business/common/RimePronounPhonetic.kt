package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

/**
 * Reads the rime pronoun phonetic alphabet string straight from the activity.
 */
object RimePronounPhonetic : (Activity) -> String {

    override operator fun invoke(it: Activity) = it.rime_pronoun.phonetic_alphabet
}
