/*
 * Turns off autoPlay on the given warm-up sentence in place. Observers of the view model's
 * warmUpSentence learn of the change only through the re-post that follows.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import com.liulishuo.lingodarwin.exercise.c2c.WarmUpSentence

class WarmUpSentenceResetAction(
    private val sentence: WarmUpSentence,
    private val viewModel: C2CExerciseViewModel,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        sentence.autoPlay = false
        // Re-post the same value so observers refresh
        viewModel.warmUpSentence.value = viewModel.warmUpSentence.value
    }
}
