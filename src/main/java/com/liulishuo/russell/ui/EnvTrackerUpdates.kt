package com.liulishuo.russell.ui

import com.liulishuo.russell.network.RussellException

/*
 * The setter calls the screens make on a tracker's environment (tracker.setSource("8"), …): each
 * writes the entry of the same name in EnvTrackerKt (null removes it).
 */

fun EnvTracker.setCategory(value: String?) {
    category = value
}

fun EnvTracker.setType(value: String?) {
    type = value
}

fun EnvTracker.setProvider(value: String?) {
    provider = value
}

fun EnvTracker.setSource(value: String?) {
    source = value
}

fun EnvTracker.setCurrentStatus(value: String?) {
    currentStatus = value
}

/** Marks the events as those of an automatic retry ("true"). */
fun EnvTracker.setRetry(value: String?) {
    is_auto_retry = value
}

/**
 * The entry (source) through which the user came to the real-name screens: "1" no mobile, "2" EULA,
 * "3" renew, "4" unverified, "5" bind mobile, "8"/"9" phone auth, ….
 */
fun EnvTracker.entryType(): String? = source

fun EnvTracker.updateEntryStatus(entry: String?) {
    source = entry
}

/**
 * The status of the mobile the user typed, as the server reported it: "0" bound, "1" free,
 * "2" bindable through OAuth, null unknown.
 */
fun EnvTracker.updateMobileStatus(status: String?) {
    targetStatus = status
}

/** The last target (mobile) status reported, the same entry as [updateMobileStatus]. */
var EnvTracker.reportedTargetStatus: String?
    get() = targetStatus
    set(value) {
        targetStatus = value
    }

/**
 * The user's real-name status after a step: "0" not verified, "1" verified with a weak binding,
 * "2" verified.
 */
fun EnvTracker.updateBindStatus(status: String?) {
    currentStatus = status
}

/** Sends the failure event of the current process with the server's error code. */
fun EnvTracker.trackException(e: RussellException) {
    failure(e)
}
