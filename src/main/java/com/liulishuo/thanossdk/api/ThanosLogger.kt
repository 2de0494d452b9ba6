package com.liulishuo.thanossdk.api

import android.content.Context

/**
 * The logger side of ThanosApiImpl; it answers the [ApiCallback] questions from its own state.
 */
interface ThanosLogger : ApiCallback {
    /** True once the native log store has been set up (see setInitResult). */
    var isEnabled: Boolean
    var isForeground: Boolean
    /** Feature name to "switched off". */
    val featureMap: HashMap<String, Boolean>

    fun readUserId(context: Context): String?

    fun reportError(tag: String?, message: String?, line: Int, fileName: String?, funcName: String?)
    fun reportWarning(tag: String?, message: String?, line: Int, fileName: String?, funcName: String?)
    fun reportInfo(tag: String?, message: String?, line: Int, fileName: String?, funcName: String?)
    fun reportDebug(tag: String?, message: String?, line: Int, fileName: String?, funcName: String?)
    fun reportTrace(tag: String?, message: String?, line: Int, fileName: String?, funcName: String?)

    fun isApplicationForeground(): Boolean

    fun setUserLogin(context: Context, userId: Long?)

    override fun getSwitches(): HashMap<String, Boolean>? = featureMap

    override fun internalOverrides(): HashMap<String, Boolean>? = featureMap

    override fun isReportEnabled(): Boolean = isEnabled

    override fun getUserId(context: Context): String? = readUserId(context)

    override fun onUserChanged(context: Context, userId: Long?) = setUserLogin(context, userId)

    override fun setInitResult(result: Boolean) {
        isEnabled = result
    }

    override fun isInitSuccess(): Boolean = isEnabled

    override fun isUploadAllowed(): Boolean = isEnabled
}
