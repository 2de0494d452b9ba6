/*
 * Wraps a String in a JsonString through an object acting as both the function and a reflective
 * reference to JsonString's constructor.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.optics.json.JsonValue.JsonString
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal object StringIsoConstructor : FunctionReference(1), Function1<String, Any?> {

    override fun getOwner(): KDeclarationContainer = JsonString::class

    override val name: String
        get() = "<init>"

    /**
     * JVM descriptor: one java.lang.String parameter, void return.
     */
    override fun getSignature(): String = "<init>(Ljava/lang/String;)V"

    operator override fun invoke(p1: String): JsonString = JsonString(p1)
}
