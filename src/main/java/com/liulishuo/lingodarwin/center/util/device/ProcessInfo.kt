/*
 * Collects the OAID, the IMEI and a device id, then reports them through UmsTracker and UmsAgent.
 * On first access, the object registers a callback on the ID proxy; a non-empty OAID from that
 * callback is cached and triggers uploadDeviceInfo. uploadDeviceInfo prefers the cached values and
 * queries the proxy or TelephonyManager only when a cached value is empty.
 */
package com.liulishuo.lingodarwin.center.util.device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.app.ActivityCompat
import com.liulishuo.common.UmsAgent
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingoid.FetchIDService
import com.liulishuo.lingoid.FetchIDServiceProxy

object ProcessInfo {

    private val idClient = FetchIDServiceProxy()


    init {
        idClient.setCallback(object : FetchIDServiceProxy.Callback {
            override fun onFetching() {
                AppLogger.info("MSAUmsHelper", "onFetching")
            }

            override fun onError(message: String?) {
                AppLogger.d("MSAUmsHelper", "onError message: $message")
            }

            override fun onSuccess(oaid: String?) {
                AppLogger.info("MSAUmsHelper", "onSuccess oaid: $oaid")
                if (!oaid.isNullOrEmpty()) {
                    DeviceIdStore.saveOaid(oaid)
                    uploadDeviceInfo()
                }
                // This runs on every success callback, whether or not an OAID arrived.
                FetchIDService.start(AppContext.getApp())
            }
        })
    }

    /**
     * For a package named "a.b", this yields "a.b:id".
     */
    fun getPackageIdKey(context: Context): String {
        return "${context.packageName}:id"
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    fun uploadDeviceInfo() {
        val context = AppContext.getApp()
        var oaid = DeviceIdStore.getOaid()
        if (oaid.isEmpty()) {
            // A null result is saved as an empty string, so the next call queries the proxy again.
            oaid = idClient.getOaid(context) ?: ""
            DeviceIdStore.saveOaid(oaid)
        }
        var imei = DeviceIdStore.getImei()
        if (imei.isEmpty()) {
            // An exception from the permission check or TelephonyManager is only logged. The IMEI
            // stays empty and unsaved, so a later call retries.
            kotlin.runCatching {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Without the permission the IMEI stays empty
                    ""
                } else {
                    val telephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    // API 26 and up uses getImei, while older versions use getDeviceId. A null
                    // manager or a null id becomes an empty string.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        telephonyManager?.imei ?: ""
                    } else {
                        telephonyManager?.deviceId ?: ""
                    }
                }
            }.fold({
                imei = it
                // An empty result, such as one caused by a missing permission, is saved too, and
                // because it is empty it is read again on the next call.
                DeviceIdStore.saveImei(it)
            }) {
                AppLogger.d("MSAUmsHelper", "uploadDeviceInfo exception: $it")
            }
        }
        val id = ContextHelper.getDeviceId(AppContext.getApp())
        AppLogger.info("MSAUmsHelper", "uploadDeviceInfo imei = $imei, oaid =$oaid ,deviceId = $id")
        UmsTracker.trackAction("upload_device", mapOf("imei" to imei, "oaid" to oaid, "device_id" to id))
        UmsAgent.getInstance().apply {
            setImei(imei)
            putCommonData("oaid", oaid)
        }
    }

}
