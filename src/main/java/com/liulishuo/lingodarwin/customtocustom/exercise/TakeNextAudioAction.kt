/*
 * Deselects an audio item, tells the view model that the recorded audio list changed, then takes
 * the next pending audio.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import com.liulishuo.lingodarwin.customtocustom.exercise.model.ListItem

class TakeNextAudioAction(private val audio: ListItem.UrlAudioItem, private val viewModel: C2CExerciseViewModel) : () -> Unit {
    override fun invoke() {
        audio.isSelected = false
        viewModel.notifyRecordAudiosChange()
        viewModel.takeNextPendingAudioAndPlayIfNeed()
    }
}
