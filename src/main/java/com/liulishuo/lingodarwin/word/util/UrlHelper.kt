package com.liulishuo.lingodarwin.word.util

import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences

/** Addresses of the word files on the CDN. */
object UrlHelper {

    /**
     * The address of the phonetics audio [file]: a full address stays as it is, a file name is
     * taken from the CDN host that AudioUrls also reads ("cdnHost"); no file gives "".
     */
    @JvmStatic
    fun getPhoneticsUrl(file: String?): String {
        if (file.isNullOrEmpty()) return ""
        if (file.startsWith("http://") || file.startsWith("https://")) return file
        val host = CommonSharedPreferences.getInstance().getString("cdnHost", "http://cdn.example")
        val base = if (host.startsWith("http")) host else "http://$host"
        return "${base.trimEnd('/')}/${file.trimStart('/')}"
    }
}
