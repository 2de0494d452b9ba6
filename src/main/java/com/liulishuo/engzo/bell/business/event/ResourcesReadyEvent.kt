/*
 * A Task with a fixed id and no payload.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

class ResourcesReadyEvent : Task("event.resources.ready") {
    companion object
}
