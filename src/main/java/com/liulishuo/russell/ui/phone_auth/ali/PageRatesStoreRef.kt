/*
 * A hand-written mutable property reference to the store extension property of a bound WPrism.
 * Reads and writes cast the bound receiver to WPrism and go straight through the store accessor.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.store
import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class PageRatesStoreRef(receiver: WPrism) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as WPrism).store

    override fun set(value: Any?) {
        (receiver as WPrism).store = value
    }

    override val name: String
        get() = "store"

    // The package that declares the store extension property
    override fun getOwner(): KDeclarationContainer =
        ((receiver as WPrism)::store as CallableReference).owner

    /**
     * JVM descriptor of the static getter for the top-level extension property: it takes a WPrism
     * and returns Object.
     */
    override fun getSignature(): String {
        return "getStore(Lcom/liulishuo/russell/internal/optics/WPrism;)Ljava/lang/Object;"
    }
}
