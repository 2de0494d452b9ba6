/*
 * A Task subclass holding an index, a timestamp and a nullable label, each declared with a default
 * value.
 */
package com.liulishuo.overlord.corecourse.migrate

import com.liulishuo.lingodarwin.center.task.Task

class MigrateState protected constructor() : Task(null) {

    val index: Int = 0
    val timestamp: Long = 0L
    val label: String? = null

    companion object
}
