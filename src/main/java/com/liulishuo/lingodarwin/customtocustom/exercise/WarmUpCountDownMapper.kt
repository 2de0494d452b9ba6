package com.liulishuo.lingodarwin.customtocustom.exercise

import io.reactivex.functions.Function

// Maps the elapsed tick count to the seconds left
class WarmUpCountDownMapper(val timeExceptExitTransition: Int) : Function<Long, Int> {
    /**
     * For example, 20 at tick 4 gives 16. It goes negative after timeExceptExitTransition ticks.
     */
    override fun apply(it: Long): Int = (timeExceptExitTransition - it).toInt()
}
