package com.liulishuo.lingodarwin.customtocustom.exercise

import io.reactivex.functions.Function

// Maps the elapsed tick count to the seconds left
class ReadCountDownMapper(val initialSec: Int) : Function<Long, Int> {
    /**
     * For example, initialSec 10 at tick 3 gives 7. It goes negative once the ticks exceed
     * initialSec.
     */
    override fun apply(it: Long): Int = (initialSec - it).toInt()
}
