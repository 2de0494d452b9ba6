/*
 * Function object resolving a word-pronunciation activity's audio by passing its word_pronoun
 * audio_id to findAudio; may yield null.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

/**
 * 单词发音音频
 */
internal object WordPronounAudio : Function1<Activity, PBAudio?> {
    override fun invoke(it: Activity) = findAudio(it, it.word_pronoun.audio_id)
}
