package com.liulishuo.overlord.course.adapter

/** The tag of a card's user audio button: which sentence's recording the shared listener plays. */
data class UserAudioTag(val sentenceId: String, val actId: String?, val audioFile: String?)
