package com.liulishuo.engzo.bell

import com.liulishuo.lingodarwin.center.event.EventPoolImpl

object BellApplication {
    /**
     * The bell module's event bus, one for the life of the process: lesson commands, scorer
     * results and the recorder's events are posted and heard on it.
     */
    val service: EventPoolImpl = EventPoolImpl()
}
