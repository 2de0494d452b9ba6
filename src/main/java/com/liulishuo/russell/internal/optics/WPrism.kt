package com.liulishuo.russell.internal.optics

import androidx.annotation.Keep

/**
 * Combines wget and wset over the same A and B.
 */
@Keep
interface WPrism<A, B> : WGetter<A, B>, WSetter<A, B> {
    object PrismFactory {

        /**
         * Returns its argument unchanged, with no copy or wrapping.
         */
        @JvmStatic
        fun <A, B> identity(wPrism: WPrism<A, B>): WPrism<A, B> = wPrism
    }

    /**
     * The prism that stands behind this one: a delegating prism answers the prism it delegates to
     * (a ZipPrism for a phantom pair), any other prism itself.
     */
    val thisPrism: WPrism<A, B>
        get() = this

    companion object
}
