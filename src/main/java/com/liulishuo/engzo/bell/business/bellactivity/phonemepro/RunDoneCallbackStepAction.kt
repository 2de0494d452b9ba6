/*
 * Wraps a PlayDataAudioAction so invoking this runs its done callback.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

internal class RunDoneCallbackStepAction(
  private val action: PlayDataAudioAction
) : () -> Unit {
  override fun invoke() {
    action.done()
  }
}
