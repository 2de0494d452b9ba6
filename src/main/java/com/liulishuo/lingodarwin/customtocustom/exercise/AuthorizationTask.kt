/*
 * Carries app and device identifiers with a token as a task whose Flowable emits only the task
 * itself, at once, with no work done.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import io.reactivex.Flowable

internal data class AuthorizationTask(
    val app_id: String,
    val device_id: String,
    val sdevice_id: String,
    val token: String
) : ConsecutiveOrBuilder {
    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String {
        return "AuthorizationTask(app_id=$app_id, device_id=$device_id, sdevice_id=$sdevice_id, token=$token)"
    }

    override fun toFlowable(): Flowable<ConsecutiveOrBuilder> {
        return Flowable.just(this)
    }
}
