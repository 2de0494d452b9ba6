/*
 * Builds a MapValue from a map through an object that acts as the function and also reports
 * itself, reflectively, as MapValue's constructor.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.optics.json.JsonValue.MapValue
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal object MapPrismConstructor : FunctionReference(1), Function1<Map<String, *>, Any?> {

    override fun getOwner(): KDeclarationContainer = MapValue::class

    override val name: String
        get() = "<init>"

    /**
     * JVM descriptor: a single java.util.Map parameter, void return.
     */
    override fun getSignature(): String = "<init>(Ljava/util/Map;)V"

    operator override fun invoke(p1: Map<String, *>): MapValue = MapValue(p1)
}
