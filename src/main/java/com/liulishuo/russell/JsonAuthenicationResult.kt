/*
 * Wraps an authentication response map as a WPrism, handing every WPrism member to the given store
 * and exposing typed, nullable fields that are read through JsonValue prism delegates bound via
 * provideDelegate.
 */
package com.liulishuo.russell

import androidx.annotation.Keep
import com.liulishuo.russell.internal.optics.MapPrismFactory
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.json.JsonPropertyDelegates.provideDelegate
import com.liulishuo.russell.internal.optics.json.JsonValue

@Keep
class JsonAuthenicationResult(
    store: WPrism<Unit, Map<String, Any?>>,
) : WPrism<Unit, Map<String, Any?>> by store {
    /**
     * Accepts a raw decoded map; MapPrismFactory.lensToW turns it into the store that the primary
     * constructor delegates to.
     */
    constructor(map: Map<String, Any?>) : this(
        MapPrismFactory.lensToW(map)
    )

    val accessToken: String? by JsonValue.StringPrism
    val refreshToken: String? by JsonValue.StringPrism
    val expiresAtSec: String? by JsonValue.StringPrism
    val nick: String? by JsonValue.StringPrism
    val avatar: String? by JsonValue.StringPrism
    val login: String? by JsonValue.StringPrism
    /**
     * Expiry comes in two shapes: expiresAtSec is read as a String, while expiresInSec goes
     * through NumberPrism.
     */
    val expiresInSec: Number? by JsonValue.NumberPrism
    val id: String? by JsonValue.StringPrism
    val mobile: String? by JsonValue.StringPrism
    val appId: String? by JsonValue.StringPrism
    val pwdExist: Boolean? by JsonValue.BooleanPrism
    val isNewRegister: Boolean? by JsonValue.BooleanPrism
}
