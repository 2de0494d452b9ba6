package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

/**
 * PhonemePro 富文本: BellPhonemePro holds no text of its own, so this is the rich text of its
 * sentence audio; empty when the activity lacks that audio.
 */
fun bellPhonemeProRichText(it: Activity): String =
    findAudio(it, it.bell_phoneme_pro.audio_id)?.rich_text ?: ""
