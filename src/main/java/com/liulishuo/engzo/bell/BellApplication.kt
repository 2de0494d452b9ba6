package com.liulishuo.engzo.bell

import com.liulishuo.engzo.bell.core.shared.SharedInstanceHolder
import com.liulishuo.lingodarwin.center.event.EventPoolImpl

object BellApplication {
    /**
     * The bell module's event bus, one for the life of the process: lesson commands, scorer
     * results and the recorder's events are posted and heard on it. It is the process center's
     * pool: the download screens post the lesson's resources-ready event through the process
     * center, and the lesson's presenter hears it here.
     */
    val service: EventPoolImpl = SharedInstanceHolder.cacheHelper
}
