/*
 * Turns a GuidePayload into string key/value pairs. Most extensions read the payload's GuideType
 * and map it to "1"/"0" or a label. isNewUser instead reads the plugin's isNewRegister flag. The
 * two top-level functions at the end forward to the extensions.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin

fun GuidePayload.isNewUser(): Pair<String, String> {
    // A new LoginAndRegisterPlugin is built on every call, and the value comes from its api, not
    // from the payload.
    val isNew = LoginAndRegisterPlugin().api.isNewRegister
    return "is_new" to (if (isNew) "1" else "0")
}

/**
 * "1" for both DARWIN_NOT_EXPIRED types, whether or not the portrait was collected.
 */
fun GuidePayload.darwinStatus(): Pair<String, String> {
    return when (type) {
        GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED, GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED -> {
            "darwin_status" to "1"
        }
        else -> {
            "darwin_status" to "0"
        }
    }
}

fun GuidePayload.profStatus(): Pair<String, String> {
    return when (type) {
        GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED, GuideType.PORTRAIT_COLLECTED_DARWIN_EXPIRED -> {
            "prof_status" to "1"
        }
        else -> {
            "prof_status" to "0"
        }
    }
}

/**
 * Any type outside the four portrait/darwin combinations, such as NEW_USER or FINISHED_GUIDE,
 * yields null, so callers must handle a missing user_type pair.
 */
fun GuidePayload.userType(): Pair<String, String>? {
    return when (type) {
        GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED, GuideType.PORTRAIT_COLLECTED_DARWIN_EXPIRED -> {
            Pair("user_type", "has_prof")
        }
        GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED,
        GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED -> {
            Pair("user_type", "no_prof")
        }
        else -> {
            null
        }
    }
}

/** The "is_new" tag of [payload] (see [isNewUser]). */
fun newUserPair(payload: GuidePayload): Pair<String, String> = payload.isNewUser()

/** The "user_type" tag of [payload], null for the types that have none (see [userType]). */
fun userTypePair(payload: GuidePayload): Pair<String, String>? = payload.userType()
