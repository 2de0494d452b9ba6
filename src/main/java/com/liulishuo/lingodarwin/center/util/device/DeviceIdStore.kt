/*
 * Stores the OAID and IMEI as strings in AppStorage. The getters return an empty string when
 * nothing is stored or storage yields null.
 */
package com.liulishuo.lingodarwin.center.util.device

import com.liulishuo.lingodarwin.center.storage.AppStorage

object DeviceIdStore {

    fun saveOaid(oaid: String) {
        AppStorage.putString("key_oaid", oaid)
    }

    fun getOaid(): String {
        return AppStorage.getString("key_oaid", "") ?: ""
    }

    fun saveImei(imei: String) {
        AppStorage.putString("key_imei", imei)
    }

    fun getImei(): String {
        return AppStorage.getString("key_imei", "") ?: ""
    }
}
