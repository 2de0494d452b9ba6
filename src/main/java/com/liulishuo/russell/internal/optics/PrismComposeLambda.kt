package com.liulishuo.russell.internal.optics

/**
 * Builds a prism from the receiver's zipGetter and zipSetter against the fixed prism f, both taken
 * from Optics, and casts it back to WPrism<Any?, Any?>.
 */
internal class PrismComposeLambda  (val f: WPrism<Any?, Any?>): ((WPrism<Any?, Any?>) -> WPrism<Any?, Any?>) {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: WPrism<Any?, Any?>): WPrism<Any?, Any?> = WPrism.prismOf(with(Optics) { receiver.zipGetter(f) }, with(Optics) { receiver.zipSetter(f) }) as WPrism<Any?, Any?>
}
