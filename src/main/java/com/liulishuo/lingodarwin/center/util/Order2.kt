package com.liulishuo.lingodarwin.center.util

import android.content.Context
import com.mcxiaoke.packer.common.PackerCommon
import java.io.File

/**
 * The link that the download channel wrote into the installed apk (beside its channel, under the
 * key "link" of the packer block): the page the user came for. It is given once per install, so
 * the home screen opens it on the first start only.
 */
object Order2 {
    private const val PREFS = "center.apk_link"
    private const val KEY_CONSUMED = "consumed"
    const val LINK_KEY = "link"

    /** The apk's link, or null when it has none, it can't be read or it was given before. */
    @JvmStatic
    fun getApkLink(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_CONSUMED, false)) return null
        prefs.edit().putBoolean(KEY_CONSUMED, true).apply()
        return readLink(File(context.applicationInfo.sourceDir ?: return null))
    }

    /** The value of [LINK_KEY] in [apk]'s packer block, or null. */
    @JvmStatic
    fun readLink(apk: File): String? = try {
        PackerCommon.readValues(apk, PackerCommon.CHANNEL_BLOCK_ID)?.get(LINK_KEY)?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }
}
