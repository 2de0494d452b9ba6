package com.liulishuo.lingodarwin.cccore.builder

/**
 * The target of an exercise UMS event: each toggle asks the reporters for one common field
 * (first: the activity id, second: the activity type, third: the session id).
 */
class ToggleBuilder : SetOwner<ToggleBuilder>() {

    private var first = false
    private var second = false
    private var third = false

    fun setFirst(): ToggleBuilder {
        first = true
        return this
    }

    fun setSecond(): ToggleBuilder {
        second = true
        return this
    }

    fun setThird(): ToggleBuilder {
        third = true
        return this
    }

    fun getFirst() = first

    fun getSecond() = second

    fun getThird() = third

    /**
     * The builder this target is attached to.
     */
    val builder: EventBuilder<ToggleBuilder>
        get() = set
}
