package com.liulishuo.lingodarwin.checkin.model

/** How a day was checked in, as the server's checkType says: by studying, or made up later. */
enum class CheckinType(val value: Int) {
    NORMAL(0),
    COVER(1)
}
