/*
 * Holds one process-wide UserConfigs, seeded from local preferences when the object is first used
 * and kept in step with the server. fetchConfigs and saveConfigs call the OL service. Only on
 * success do they write the color preference into both the held object and ProfileStorage.
 */
package com.liulishuo.lingodarwin.profile.setting

import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences
import com.liulishuo.lingodarwin.center.ex.subscribeOnSuccess
import com.liulishuo.lingodarwin.profile.util.ProfileStorage
import com.liulishuo.profile.api.UserConfigs

object UserConfigStore {
    /**
     * recordStrengthenType falls back to 2 when nothing is stored.
     */
    private var configs = UserConfigs(
            ProfileStorage.getInstance().getInt("key.profile.config.color_preference"),
            CommonSharedPreferences.getInstance().getInt("key.record_strengthen_type", 2)
    )

    fun getConfigs(): UserConfigs {
        return configs
    }

    fun fetchConfigs() {
        DWApi.getOLService(SettingService::class.java)
                .getUserConfigs()
                .subscribeOn(DWSchedulers.io())
                .observeOn(DWSchedulers.main())
                .subscribeOnSuccess { it ->
                    configs.colorPreference = it.colorPreference
                    // Only colorPreference is taken from the server response; recordStrengthenType
                    // keeps its local value.
                    ProfileStorage.getInstance().putInt("key.profile.config.color_preference", it.colorPreference)
                }
    }

    fun saveConfigs(configs: UserConfigs) {
        DWApi.getOLService(SettingService::class.java)
                .updateUserConfigs(configs)
                .subscribeOn(DWSchedulers.io())
                .observeOn(DWSchedulers.main())
                .subscribeOnSuccess {
                    this.configs.colorPreference = configs.colorPreference
                    ProfileStorage.getInstance().putInt("key.profile.config.color_preference", configs.colorPreference)
                }
    }

    /**
     * The held value changes at once, before the request. It is written to ProfileStorage only if
     * the update succeeds.
     */
    fun setColorPreference(colorPreference: Int) {
        configs.colorPreference = colorPreference
        configs.let { saveConfigs(it) }
    }

    /**
     * This call only writes to CommonSharedPreferences and the shared object. It sends nothing to
     * the server itself.
     */
    fun setRecordStrengthenType(type: Int) {
        configs.recordStrengthenType = type
        CommonSharedPreferences.getInstance().putInt("key.record_strengthen_type", type)
    }
}
