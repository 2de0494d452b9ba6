/*
 * A process event whose id ProcessTree matches against each process's finishEventId.
 */
package com.liulishuo.engzo.bell.core.event

class FinishEvent(id: String) : ProcessEvent(id)
