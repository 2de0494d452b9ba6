/*
 * Wraps a Number in a NumberValue through an object serving both as the function and as a
 * reflective reference to NumberValue's constructor.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.optics.json.JsonValue.NumberValue
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal object NumberIsoConstructor : FunctionReference(1), Function1<Number, Any?> {

    override fun getOwner(): KDeclarationContainer = NumberValue::class

    override val name: String
        get() = "<init>"

    /**
     * JVM descriptor: one java.lang.Number parameter, void return.
     */
    override fun getSignature(): String = "<init>(Ljava/lang/Number;)V"

    operator override fun invoke(p1: Number): NumberValue = NumberValue(p1)
}
