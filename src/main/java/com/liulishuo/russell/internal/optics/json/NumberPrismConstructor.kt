/*
 * Builds a NumberValue from a Number via an object that is the function and, reflectively, a
 * reference to NumberValue's one-argument constructor.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.optics.json.JsonValue.NumberValue
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal object NumberPrismConstructor : FunctionReference(1), Function1<Number, Any?> {

    override fun getOwner(): KDeclarationContainer = NumberValue::class

    override val name: String
        get() = "<init>"

    /**
     * JVM descriptor: a single java.lang.Number parameter, void return.
     */
    override fun getSignature(): String = "<init>(Ljava/lang/Number;)V"

    operator override fun invoke(p1: Number): NumberValue = NumberValue(p1)
}
