/*
 * Wraps a Map in a MapValue via an object that is both a function and a reflective reference
 * naming MapValue's one-argument constructor.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.optics.json.JsonValue.MapValue
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal object MapIsoConstructor : FunctionReference(1), Function1<Map<String, *>, Any?> {

    override fun getOwner(): KDeclarationContainer = MapValue::class

    override val name: String
        get() = "<init>"

    /**
     * JVM descriptor of that constructor: one java.util.Map argument, void return.
     */
    override fun getSignature(): String = "<init>(Ljava/util/Map;)V"

    operator override fun invoke(p1: Map<String, *>): MapValue = MapValue(p1)
}
