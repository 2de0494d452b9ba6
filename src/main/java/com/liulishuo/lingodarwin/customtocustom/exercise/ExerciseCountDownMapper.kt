package com.liulishuo.lingodarwin.customtocustom.exercise

import io.reactivex.functions.Function

// Maps the elapsed tick count to the seconds left
class ExerciseCountDownMapper(val initialSec: Int) : Function<Long, Int> {
    /**
     * For example, initialSec 30 at tick 5 gives 25. Past initialSec ticks the result goes
     * negative.
     */
    override fun apply(it: Long): Int = (initialSec - it).toInt()
}
