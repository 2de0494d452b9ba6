/*
 * Carries an EpisodeHolder payload in a Task with a fixed string id.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.engzo.bell.business.model.answer.EpisodeHolder
import com.liulishuo.lingodarwin.center.task.Task

class UserAnswerEvent(val payload: EpisodeHolder) : Task("user.answer.event") {
    companion object
}
