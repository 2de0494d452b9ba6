package com.liulishuo.lingodarwin.cccore.builder

/**
 * 通过一个 Owner 的对象来持有 [set]。
 */
abstract class SetOwner<T : SetOwner<T>> {

    /**
     * Set by EventBuilder.attach; reading it before attach throws.
     */
    lateinit var set: EventBuilder<T>
}
