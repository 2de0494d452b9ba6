/*
 * Models a user account as typed views over a string-keyed, JSON-like map, together with the
 * network steps that fetch and save it. RussellUser and most of its nested scopes delegate the
 * WPrism contract to a store prism combined with a separate changes prism. Their properties are
 * JSON delegates keyed by property name. The companion step sends a GET to the user endpoint and
 * wraps the decoded map in a RussellUser. Update takes a RussellUser, merges the "store" entries
 * of its user and profile changes prisms into one body, and sends it as a PUT.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.FunctionLifts
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOps
import com.liulishuo.russell.internal.optics.MapPrismFactory
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.invmap
import com.liulishuo.russell.internal.optics.lget
import com.liulishuo.russell.internal.optics.phantomPrism
import com.liulishuo.russell.internal.optics.setValue
import com.liulishuo.russell.internal.optics.json.JsonPropertyDelegates.provideDelegate
import com.liulishuo.russell.internal.optics.json.JsonValue
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.RequestSender

/**
 * Both parameters default to prisms created from a null map, and the map constructor below
 * overrides only the store.
 */
@Keep
class RussellUser(
    store: WPrism<Unit, Map<String, Any?>> = MapPrismFactory.create(null),
    val changes: WPrism<Unit, Map<String, Any?>> = MapPrismFactory.create(null)
) : WPrism<Unit, Map<String, Any?>>
    by (store phantomPrism changes) {

    /**
     * Wraps an already decoded map, such as the GET response body, and leaves changes at its
     * default prism.
     */
    constructor(map: Map<String, Any?>) : this(MapPrismFactory.create(map))

    // Every delegated property reads the JSON field named after the property.
    @Keep
    class UserScope private constructor(
        store: WPrism<Unit, Map<String, Any?>>,
        val changes: WPrism<Unit, Map<String, Any?>>
    ) : WPrism<Unit, Map<String, Any?>>
        by (store phantomPrism changes) {

        // The public constructor takes only the store and builds a fresh changes prism, so each
        // UserScope has its own changes rather than sharing one.
        constructor(store: WPrism<Unit, Map<String, Any?>> = MapPrismFactory.create(null)) : this(store, MapPrismFactory.create(null))

        val id: String? by JsonValue.Str
        val login: String? by JsonValue.Str

        var nick: String? by JsonValue.Str
        var avatar: String? by JsonValue.Str
        // The field is held as a raw string. Reads go through the Gender companion, and writes
        // store Gender.raw, so Female is written as "FEMALE".
        var gender: RussellUser.Gender? by JsonValue.Str
            .invmap(FunctionLifts.lift(Gender), Gender::raw)

        val createdAtUsec: String? by JsonValue.Str

        val isDeleted: Boolean? by JsonValue.Bool
        val pwdExist: Boolean? by JsonValue.Bool
    }

    /**
     * The nested "user" JSON object is read through JsonValue.Obj and wrapped in a UserScope by
     * this lambda.
     */
    val user: UserScope by (JsonValue.Obj to { store: WPrism<Unit, Map<String, Any?>> ->
        UserScope(store)
    })

    @Keep
    class ProfileScope private constructor(
        store: WPrism<Unit, Map<String, Any?>>,
        val changes: WPrism<Unit, Map<String, Any?>>
    ) : WPrism<Unit, Map<String, Any?>>
        by (store phantomPrism changes) {

        constructor(store: WPrism<Unit, Map<String, Any?>> = MapPrismFactory.create(null)) : this(store, MapPrismFactory.create(null))

        var profession: String? by JsonValue.Str
        val email: String? by JsonValue.Str
        val maskedMobile: String? by JsonValue.Str
        val puppetMobile: String? by JsonValue.Str

        // The raw list from the JSON field, whose elements are untyped.
        val oauthAccounts: List<*>? by JsonValue.Arr

        // Only the map entries of the raw list are turned into accounts.
        private val _oauthAccounts: Sequence<SocialAccount>?
            get() = oauthAccounts?.asSequence()?.filterIsInstance<Map<String, Any?>>()?.map { SocialAccount(it) }
        // Picks the first account whose provider equals "WECHAT" exactly. It is null when the list
        // is absent or has no match, and the sequence is rebuilt on every read.
        val wechatAccount: SocialAccount?
            get() = _oauthAccounts?.find { it.provider == "WECHAT" }
        val qqAccount: SocialAccount?
            get() = _oauthAccounts?.find { it.provider == "QQ" }
        val weiboAccount: SocialAccount?
            get() = _oauthAccounts?.find { it.provider == "WEIBO" }

        // The nested birth-date object is wrapped in a Date scope, which has its own changes
        // prism.
        val birthDate: Date by (JsonValue.Obj to { store: WPrism<Unit, Map<String, Any?>> ->
            Date(store)
        })
    }

    /**
     * The nested "profile" JSON object, whose changes Update reads alongside those of user.
     */
    val profile: ProfileScope by (JsonValue.Obj to { store: WPrism<Unit, Map<String, Any?>> ->
        ProfileScope(store)
    })

    /**
     * Unlike the other scopes, this delegates straight to its store with no changes prism, and all
     * of its properties are read-only.
     */
    class SocialAccount(
        store: WPrism<Unit, Map<String, Any?>>
    ) : WPrism<Unit, Map<String, Any?>>
        by store {

        constructor(map: Map<String, Any?>) : this(MapPrismFactory.create(map))

        val provider: String? by JsonValue.Str
        val uid: String? by JsonValue.Str
        val openid: String? by JsonValue.Str
        val nick: String? by JsonValue.Str
        val avatar: String? by JsonValue.Str
    }

    @Keep
    class Date private constructor(
        store: WPrism<Unit, Map<String, Any?>>,
        val changes: WPrism<Unit, Map<String, Any?>>
    ) : WPrism<Unit, Map<String, Any?>>
        by (store phantomPrism changes) {

        constructor(store: WPrism<Unit, Map<String, Any?>> = MapPrismFactory.create(null)) : this(store, MapPrismFactory.create(null))

        /**
         * Year, month and day are generic Number values, so callers convert them to the integer
         * type they need.
         */
        var year: Number? by JsonValue.Num
        var month: Number? by JsonValue.Num
        var day: Number? by JsonValue.Num
    }

    @Keep
    sealed class Gender(val raw: String) {
        override fun toString(): String = raw

        @Keep
        object Male : Gender("MALE")

        @Keep
        object Female : Gender("FEMALE")

        @Keep
        object Unknown : Gender("UNKNOWN")

        /**
         * The companion is itself a (String) -> Gender function, which lets
         * FunctionLifts.lift(Gender) use it as the read side of invmap.
         */
        companion object : (String) -> RussellUser.Gender {
            override fun invoke(raw: String): RussellUser.Gender {
                // Matching is exact and case-sensitive: "FEMALE" gives Female, while "female", an
                // empty string or any other code falls back to Unknown instead of failing.
                return listOf(Male, Female, Unknown).find { it.raw == raw } ?: Unknown
            }
        }
    }

    companion object : ProcessStep<Unit, RussellUser>() {
        /**
         * Update uses the same endpoint path, but with PUT instead of GET.
         */
        val api = Endpoints.ApiEndpoints.INSTANCE.user

        override fun AuthFlow.invoke(
            input: Unit,
            android: Context,
            callback: (Either<Throwable, RussellUser>) -> Unit
        ): () -> Unit {
            // A Left error passes through unchanged. A Right map is cast unchecked to Map<String,
            // Any?> and wrapped in a new RussellUser.
            val getCallback = { result: Either<Throwable, Map<*, *>> ->
                @Suppress("UNCHECKED_CAST")
                callback(result.map { RussellUser(it as Map<String, Any?>) })
            }
            // Created before the request so that the same disposable can be handed to
            // networkRequestCallback and also returned as this step's cancel function.
            val disposable = CompositeDisposable()
            disposable.add(
                network.send(
                    RequestSender.RequestParams(
                        "GET",
                        baseURL + api,
                        emptyMap(),
                        emptyMap(),
                        null,
                        Map::class.java
                    ),
                    android,
                    networkRequestCallback(
                        disposable, this, api,
                        emptyMap(), emptyMap(),
                        android,
                        getCallback
                    )
                )
            )
            return disposable
        }

        /**
         * Identifies this step; GetUserProcessor's toString supplies its label.
         */
        override val descriptor: Descriptor
            get() = GetUserProcessor

        object GetUserProcessor : Descriptor {
            override fun toString(): String = "Processor for GetUser"
        }
    }

    object Update : ProcessStep<RussellUser, Update.Response>() {
        private val api = Endpoints.ApiEndpoints.INSTANCE.user

        override fun AuthFlow.invoke(
            input: RussellUser,
            android: Context,
            callback: (Either<Throwable, Response>) -> Unit
        ): () -> Unit {
            // User changes are added first and profile changes second, so on a shared key the
            // profile value wins. An empty map becomes null through takeIf.
            val requestData = mutableMapOf<String, Any?>()
                .let {
                    // lget reads the "store" entry of the changes prism, and a null result means
                    // this scope contributes nothing.
                    val user = input.user.changes lget "store"
                    if (user != null) {
                        it.putAll(user)
                    }
                    it
                }
                .let {
                    val profile = input.profile.changes lget "store"
                    if (profile != null) {
                        it.putAll(profile)
                    }
                    it
                }
                .takeIf { it.isNotEmpty() }

            // A PUT is sent only when the body is non-empty. The same map serves as the request
            // body and is also passed to networkUpdateCallback.
            requestData?.let {
                val updateCallback = { result: Either<Throwable, Response> -> callback(result) }
                val disposable = CompositeDisposable()
                disposable.add(
                    network.send(
                        RequestSender.RequestParams(
                            "PUT",
                            baseURL + api,
                            emptyMap(),
                            emptyMap(),
                            requestData,
                            Response::class.java
                        ),
                        android,
                        networkUpdateCallback(
                            disposable, this, api,
                            emptyMap(), requestData,
                            android,
                            updateCallback
                        )
                    )
                )
                return disposable
            }

            // With nothing to send, success is reported synchronously with a new empty Response,
            // and no request is made.
            callback(Right(Response()))

            // No request is in flight, so a no-op cancel function is returned.
            return noOps()
        }

        /**
         * This is the response type passed to the sender, and it adds nothing beyond BaseResponse.
         */
        @Keep
        class Response : BaseResponse()

        override val descriptor: Descriptor
            get() = UpdateProcessor

        object UpdateProcessor : Descriptor {
            override fun toString(): String = "Processor for UpdateUser"
        }
    }
}
