/*
 * Models one live class session: teacher, topic, state flags and start/end times in seconds.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.data.remote

import androidx.annotation.Keep

import com.liulishuo.lingodarwin.b2blive.base.data.remote.Topic

@Keep
open class Session(val id: String, val teacher: Teacher, val topic: Topic, val startAtSec: Long, val endAtSec: Long, val state: Int, val replayState: Int, val hasFeedback: Boolean) {
    @Keep
    class Teacher(val type: Int, val profile: Profile?) {
        class Profile {
            /**
             * The setter is private, so code outside Profile can only read nick, which may be
             * null.
             */
            var nick: String? = null
                private set
        }
    }
}
