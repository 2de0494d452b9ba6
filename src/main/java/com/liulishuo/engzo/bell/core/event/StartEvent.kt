/*
 * A process event carrying a caller-given id, the start-side counterpart of FinishEvent.
 */
package com.liulishuo.engzo.bell.core.event

class StartEvent(id: String) : ProcessEvent(id)
