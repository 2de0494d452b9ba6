package com.liulishuo.russell

import com.liulishuo.russell.internal.optics.MapPrismFactory.toPrism
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.isoPrism
import com.liulishuo.russell.internal.optics.json.JsonPropertyDelegates.lensDelegate
import com.liulishuo.russell.internal.optics.json.JsonValue

object VerifyMobileApi {
    enum class Status(val raw: String) {
        Bound("BOUND"), Free("FREE"), OAuthBindable("OAUTH_BINDABLE");

        /**
         * toString returns the wire value, so interpolating a Status yields "FREE", not "Free".
         */
        override fun toString(): String {
            return raw
        }



        companion object StatusParser : (String) -> Status? {
            /**
             * Matching ignores case, so "bound" and "BOUND" both give Bound; an unknown string
             * gives null.
             */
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
             * Parsing goes through StatusParser and writing back uses raw, so a round trip keeps
             * the wire spelling.
             */
            val status: Status by lensDelegate(
                    isoPrism(
                    JsonValue.JsonString.stringPrism,
                    StatusParser,
                    { status: Status? -> status?.raw }
                ),
                this)



            val message: String by lensDelegate(JsonValue.JsonString.stringPrism, this)


            constructor(map: Map<String, Any?>) : this(map.toPrism())
        }
    }

    object NewRegisterOptics{
       class NewRegisterPrism(store: WPrism<Unit, Map<String, Any?>>):
               WPrism<Unit,Map<String,Any?>> by  store{
            /**
             * Nullable so a response without the flag can be told apart from false.
             */
            val isNewRegister: Boolean? by lensDelegate(JsonValue.JsonBoolean.booleanPrism, this)
            constructor(map: Map<String, Any?>) : this(map.toPrism())
        }
    }
}
