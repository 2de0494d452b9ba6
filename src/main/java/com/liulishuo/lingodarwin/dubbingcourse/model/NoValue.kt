package com.liulishuo.lingodarwin.dubbingcourse.model

/**
 * A single shared instance stands for an absent value; it has no value to give.
 */
object NoValue : Optional<Nothing>() {
    override val value: Nothing
        get() = throw NoSuchElementException("NoValue holds no value")
}
