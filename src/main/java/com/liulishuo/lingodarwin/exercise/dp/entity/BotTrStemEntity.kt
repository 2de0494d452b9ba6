package com.liulishuo.lingodarwin.exercise.dp.entity

import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeBotStem

/**
 * Review-phase list item for a bot stem with item type 4. audioPlaying is the only thing that
 * decides whether StemAdapter animates or resets the audio player.
 */
internal data class BotTrStemEntity(
    val botStem: DialoguePracticeBotStem,
    var audioPlaying: Boolean
) : AdapterItem {

    private var isOff: Boolean = false

    override fun getDisabled() = isOff

    override fun setDisabled(disable: Boolean) {
        isOff = disable
    }

    override fun getItemType(): Int = 4
}
