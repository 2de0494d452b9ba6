/*
 * A sealed base so that start and finish events can be matched exhaustively by type.
 */
package com.liulishuo.engzo.bell.core.event

import com.liulishuo.lingodarwin.center.task.Task

sealed class ProcessEvent(id: String) : Task(id)
