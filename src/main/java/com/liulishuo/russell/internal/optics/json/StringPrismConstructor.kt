/*
 * Builds a JsonString from a String via an object that is the function and also reports itself,
 * reflectively, as JsonString's constructor.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.optics.json.JsonValue.JsonString
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal object StringPrismConstructor : FunctionReference(1), Function1<String, Any?> {

    override fun getOwner(): KDeclarationContainer = JsonString::class

    override val name: String
        get() = "<init>"

    /**
     * JVM descriptor: a single java.lang.String parameter, void return.
     */
    override fun getSignature(): String = "<init>(Ljava/lang/String;)V"

    operator override fun invoke(p1: String): JsonString = JsonString(p1)
}
