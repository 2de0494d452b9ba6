package com.liulishuo.lingodarwin.center.helper

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

/**
 * The device and app facts that the app sends with its requests and events: the device id
 * (ANDROID_ID, or an id made once and kept in the app's preferences when the system gives none),
 * a second id of this install, the OS and the app's version.
 */
object ContextHelper {
    private const val PREFS = "context_helper"
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_SDEVICE_ID = "sdevice_id"

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return if (!androidId.isNullOrEmpty()) androidId else storedId(context, KEY_DEVICE_ID)
    }

    /** An id made once for this install and kept in the app's preferences. */
    @JvmStatic
    fun getSdeviceId(context: Context): String = storedId(context, KEY_SDEVICE_ID)

    @JvmStatic
    fun getSDeviceId(context: Context): String = getSdeviceId(context)

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getSystemVersion(): String = getOsVersion()

    @JvmStatic
    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    /** The app's version name, "" when the package manager does not know it. */
    @JvmStatic
    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun getVersionName(context: Context): String = getAppVersion(context)

    /** The app's version code, 0 when the package manager does not know it. */
    @JvmStatic
    fun getVersionCode(context: Context): Int = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: Exception) {
        0
    }

    @Synchronized
    private fun storedId(context: Context, key: String): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(key, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        prefs.edit().putString(key, id).apply()
        return id
    }
}
