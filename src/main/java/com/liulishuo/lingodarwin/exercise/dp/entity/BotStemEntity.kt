package com.liulishuo.lingodarwin.exercise.dp.entity

import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeBotStem

/**
 * showText and animAudio are mutable view state kept across rebinds; disabled is outside the
 * constructor, so equality ignores it.
 */
internal data class BotStemEntity(
    val botStem: DialoguePracticeBotStem,
    var showText: Boolean = false,
    var animAudio: Boolean = false
) : AdapterItem {

    override var disabled: Boolean = false

    override fun getItemType(): Int = 1
}
