package com.liulishuo.lingodarwin.exercise.dp.entity

import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeBotStem

/**
 * Review-mode bot item; audioPlaying picks between playing animation and reset on bind.
 */
internal data class BotTrStemEntity(
    val botStem: DialoguePracticeBotStem,
    var audioPlaying: Boolean
) : AdapterItem {

    override var disabled: Boolean = false

    override fun getItemType(): Int = 4
}
