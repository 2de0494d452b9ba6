/*
 * Reads the challengeInfo map of a mobile verification into typed values. Two prisms wrap the same
 * map through MapPrismFactory.lensToW: one yields the status, parsed from a raw string into Status
 * without regard to case, together with the message, and the other yields the new-registration
 * flag. Challenge.Info builds both prisms from a single map, and Reader narrows Info down to
 * status and message.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.optics.MapPrismFactory
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.isoPrism
import com.liulishuo.russell.internal.optics.json.JsonPropertyDelegates.provideDelegate
import com.liulishuo.russell.internal.optics.json.JsonValue

object VerifyMobileApi {
    enum class Status(val raw: String) {
        Bound("BOUND"), Free("FREE"), OAuthBindable("OAUTH_BINDABLE");

        /**
         * Returning raw makes templates and logs show the server's form, for example
         * OAUTH_BINDABLE rather than OAuthBindable.
         */
        override fun toString(): String {
            return raw
        }



        /**
         * Matches raw ignoring case, so "bound" gives Bound; a string that matches no raw value
         * gives null instead of throwing.
         */
        companion object StatusParser : (String) -> Status? {
            override fun invoke(raw: String): Status? {
                return values().firstOrNull {
                    it.raw.equals(raw, true)
                }
            }
        }
    }

    object StatusOptics {
        class StatusPrism(store: WPrism<Unit, Map<String, Any?>>) :
            WPrism<Unit, Map<String, Any?>> by store {
            /**
             * Reading maps the stored string through StatusParser, so an unrecognized value reads
             * as a null status; writing stores status.raw.
             */
            val status: Status? by JsonValue.StringPrism.isoPrism(
                    { raw: String? -> raw?.let(Status.StatusParser) },
                    { status: Status? -> status?.raw }
                )



            val message: String? by JsonValue.StringPrism


            /**
             * Lets callers build the prism straight from a plain map instead of an existing
             * WPrism.
             */
            constructor(map: Map<String, Any?>) : this(MapPrismFactory.lensToW(map))
        }
    }

    object NewRegisterOptics{
       class NewRegisterPrism(store: WPrism<Unit, Map<String, Any?>>):
               WPrism<Unit,Map<String,Any?>> by  store{
            val isNewRegister: Boolean? by JsonValue.BooleanPrism
            constructor(map: Map<String, Any?>) : this(MapPrismFactory.lensToW(map))
        }
    }

    /**
     * The challengeInfo of a mobile verification or bind session, read as the status of the mobile
     * (bound, free, bindable by OAuth), the server's message and whether it is a new registration.
     * A null map reads as empty.
     */
    object Challenge {
        class Info(challengeInfo: Map<String, Any?>?) {
            private val statusPrism = StatusOptics.StatusPrism(challengeInfo.orEmpty())
            private val newRegisterPrism = NewRegisterOptics.NewRegisterPrism(challengeInfo.orEmpty())

            /**
             * These getters read through the prisms on every access rather than caching the
             * values.
             */
            val status: Status? get() = statusPrism.status
            val message: String? get() = statusPrism.message
            val isNewRegister: Boolean? get() = newRegisterPrism.isNewRegister
        }

        /**
         * The status and message of a challengeInfo, as [Info] reads them.
         */
        class Reader(challengeInfo: Map<String, Any?>?) {
            private val info = Info(challengeInfo)

            val status: Status? get() = info.status
            val message: String? get() = info.message
        }
    }
}
