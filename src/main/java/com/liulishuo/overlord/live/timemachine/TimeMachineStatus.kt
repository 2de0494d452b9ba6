/*
 * Sealed entry type for TimeMachine. Both kinds carry a message and the block to run when reached.
 * Only CheckpointStatus is also tracked for goToLastCheckpoint.
 */
package com.liulishuo.overlord.live.timemachine

sealed class TimeMachineStatus(
    private val message: String,
    val startBlock: () -> Unit
) {

    class StepStatus(
        private val statusMsg: String,
        startBlock: () -> Unit
    ) : TimeMachineStatus(statusMsg, startBlock)

    class CheckpointStatus(
        private val statusMsg: String,
        startBlock: () -> Unit
    ) : TimeMachineStatus(statusMsg, startBlock)
}
