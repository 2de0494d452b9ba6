/*
 * Persists the guide text and portrait configuration as Gson JSON strings in the
 * "ol.guide_preload" preference store, under two fixed keys, so each can be read back later. Each
 * save ignores null input and keeps whatever was stored before. Each load returns null when
 * nothing usable is stored.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.content.Context
import com.google.gson.Gson
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences
import com.liulishuo.lingodarwin.loginandregister.login.model.GuideText
import com.liulishuo.lingodarwin.loginandregister.login.model.NewbieConfiguration

internal class GuidePreloadCache : BaseSharedPreferences("ol.guide_preload") {

    override fun getContext(): Context = DWApplicationContext.getApp()

    override fun isUserScoped(): Boolean = true

    private val gson = Gson()

    fun saveGuideText(text: GuideText?) {
        // A null argument returns before writing, so a previously saved value survives.
        text ?: return
        putString(KEY_LOGIN_GUIDE_PRELOAD_GUIDE_TEXT, gson.toJson(text))
    }

    fun loadGuideText(): GuideText? {
        val json = getString(KEY_LOGIN_GUIDE_PRELOAD_GUIDE_TEXT, null)
        // A missing key and an empty string both count as nothing cached.
        if (json.isNullOrEmpty()) {
            return null
        }
        // Malformed stored JSON makes Gson throw; the exception is not caught here.
        return gson.fromJson(json, GuideText::class.java)
    }

    fun savePortraitData(configuration: NewbieConfiguration?) {
        configuration ?: return
        putString(KEY_LOGIN_GUIDE_PRELOAD_PORTRAIT_DATA, gson.toJson(configuration))
    }

    fun loadPortraitData(): NewbieConfiguration? {
        val json = getString(KEY_LOGIN_GUIDE_PRELOAD_PORTRAIT_DATA, null)
        if (json.isNullOrEmpty()) {
            return null
        }
        return gson.fromJson(json, NewbieConfiguration::class.java)
    }

    companion object {

        /**
         * The two keys are independent, so guide text and portrait data are saved and cleared
         * separately.
         */
        const val KEY_LOGIN_GUIDE_PRELOAD_GUIDE_TEXT = "key.login.guide.preload.guide_text"

        const val KEY_LOGIN_GUIDE_PRELOAD_PORTRAIT_DATA =
            "key.login.guide.preload.portrait_data"
    }
}
