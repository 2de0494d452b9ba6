/*
 * Fetches the user's real-name status. Invoking the step builds an optional query and sends an
 * HTTP GET to the userRealName endpoint. The callback then receives either the error or a Status
 * built from the checked response map. Status wraps that map the same way JsonAuthenicationResult
 * does, reading nullable fields through JsonValue prism delegates. The lambda that invoke returns
 * is the one httpGet returns.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.MapPrismFactory
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.json.JsonPropertyDelegates.provideDelegate
import com.liulishuo.russell.internal.optics.json.JsonValue
import com.liulishuo.russell.network.verifyMap

object RealName : ProcessStep<Boolean?, RealName.Status>() {
    object RealNameDescriptor : Descriptor {
        /**
         * toString embeds the endpoint, so ProcessorException messages built from this descriptor
         * name the API path.
         */
        override fun toString() = "Descriptor for $api"
    }

    override val descriptor: Descriptor = RealNameDescriptor

    val api = Endpoints.ApiEndpoints.INSTANCE.userRealName

    /**
     * Throwable 出错
     * Status 通知上层
     *
     * @param checkExp: 是否检查过期时间, 传入 null 时不带查询参数
     */
    override fun AuthFlow.invoke(
        checkExp: Boolean?,
        android: Context,
        callback: (Either<Throwable, Status>) -> Unit
    ): () -> Unit {
        val url = api
        // A null checkExp sends no query parameters at all, poolId included; true yields
        // checkExp=true together with poolId.
        val query =
            checkExp?.let {
                mapOf(
                    "checkExp" to it.toString(),
                    "poolId" to poolId,
                )
            } ?: emptyMap()
        // verifyMap runs before the map step, so a response it rejects reaches the callback as an
        // error rather than as a Status.
        return httpGet<Map<String, Any?>>(
            path = url,
            query = query,
            android = android,
        ) { result ->
            callback(
                result
                    .flatMap { it.verifyMap() }
                    .map(::Status)
            )
        }
    }

    @Keep
    class Status(
        store: WPrism<Unit, Map<String, Any?>>,
    ) : WPrism<Unit, Map<String, Any?>> by store {
        /**
         * Accepts the raw map that invoke passes through ::Status.
         */
        constructor(map: Map<String, Any?>) : this(
            MapPrismFactory.lensToW(map),
        )

        // 实名是否验证成功
        val isVerified: Boolean? by JsonValue.BooleanPrism

        val needRenew: Boolean? by JsonValue.BooleanPrism

        // 这个实名信息是否是弱实名
        val isWeakBinding: Boolean? by JsonValue.BooleanPrism

        val mobile: String? by JsonValue.StringPrism
        val message: String? by JsonValue.StringPrism
        val session: String? by JsonValue.StringPrism

        // 是否需要跳过实名
        val skip: Boolean? by JsonValue.BooleanPrism
    }
}
