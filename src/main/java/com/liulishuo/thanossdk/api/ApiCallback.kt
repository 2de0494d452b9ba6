package com.liulishuo.thanossdk.api

import android.content.Context

/**
 * What the SDK's own parts ask of the initialized instance (ThanosApi2.apiCallback): the feature
 * switches, whether the native log store is up, and the user of the stored uid.
 */
interface ApiCallback {
    fun getSwitches(): HashMap<String, Boolean>?

    /** The map that feature switches are mirrored into when they are stored. */
    fun internalOverrides(): HashMap<String, Boolean>?

    fun isReportEnabled(): Boolean

    fun getUserId(context: Context): String?

    fun onUserChanged(context: Context, userId: Long?)

    fun setInitResult(result: Boolean)

    fun isInitSuccess(): Boolean

    fun isUploadAllowed(): Boolean
}
