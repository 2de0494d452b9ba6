/*
 * Maps the integer status codes of a live class to named states.
 */
package com.liulishuo.lingodarwin.profile.bellminiclassroom

enum class LiveClassStatus (val value: Int) {
    INVALID(0),
    PENDING(1),
    UPCOMING(2),
    PLAYING(3),
    DISCUSSING(4),
    ENDED(5);

    companion object
}
