package com.liulishuo.vocabulary.api

import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences
import com.liulishuo.lingodarwin.center.util.FileNameEncoder
import java.io.File

/** Addresses of the word book's audio. */
object AudioUrls {
    /**
     * The address of a phonetic's audio [file]: a full address stays as it is, a file name is
     * taken from the CDN host that the word filter's AudioUrls also reads ("cdnHost"); no file
     * gives "".
     */
    @JvmStatic
    fun toAudioUrl(file: String?): String {
        if (file.isNullOrEmpty()) return ""
        if (file.startsWith("http://") || file.startsWith("https://")) return file
        val host = CommonSharedPreferences.getInstance().getString("cdnHost", "http://cdn.example")
        val base = if (host.startsWith("http")) host else "http://$host"
        return "${base.trimEnd('/')}/${file.trimStart('/')}"
    }

    /** Where the audio [file] of the word [eid] is kept once downloaded (the cache folder). */
    @JvmStatic
    fun toLocalAudioPath(eid: String?, file: String?): String =
        File(AppConstants.CACHE_DIR, "word_audio/" + FileNameEncoder.encode(eid.orEmpty() + "/" + file.orEmpty())).path
}
