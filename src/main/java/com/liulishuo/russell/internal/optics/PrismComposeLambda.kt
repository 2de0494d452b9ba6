package com.liulishuo.russell.internal.optics

internal class PrismComposeLambda  (val f: WPrism<Any?, Any?>): ((WPrism<Any?, Any?>) -> WPrism<Any?, Any?>) {
    /**
     * Pairs the receiver with f on both the read side and the write side.
     */
    override fun invoke(receiver: WPrism<Any?, Any?>): WPrism<Any?, Any?> = WPrism.prismOf(Optics.zipGetter(receiver, f), Optics.zipSetter(receiver,f))
}
