package com.liulishuo.lingodarwin.b2blive_api

import android.content.Context
import io.reactivex.Single

/** The B2B live class plugin: the user's latest live session and its reminder subscription. */
interface B2BLiveApi {
    /** The latest live session of the user; null when the plugin has none to give. */
    fun getLatestSession(): Single<B2BLiveCourse>?

    /** The same latest live session, under the name the profile screen uses. */
    fun getLiveCourseSingle(): Single<B2BLiveCourse>?

    /** Turns the reminders of live sessions on ([enabled] true) or off. */
    fun setEnabled(context: Context, enabled: Boolean)

    /** Turns the subscription to live sessions on ([enabled] true) or off. */
    fun updateSubscription(context: Context, enabled: Boolean)
}
