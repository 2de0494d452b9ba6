package com.liulishuo.overlord.live.api.util

import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.util.FileNameEncoder
import com.liulishuo.lingodarwin.center.util.UserSession
import java.io.File
import java.util.UUID

object LiveFiles {

    fun getDownloadFile(downloadUrl: String): File {
        // The name is FileNameEncoder.encode plus the URL's extension, so a URL without a dot
        // gives a name ending in ".".
        return File(getEngzoDir(), "${FileNameEncoder.encode(downloadUrl)}.${downloadUrl.getExtension()}")
    }

    // Text after the last dot, or empty when there is none.
    private fun String.getExtension(): String {
        return substringAfterLast('.', "")
    }

    fun newWavFile() = File(getRecordDir(), "live_question_${UUID.randomUUID()}_recode.wav")

    fun newMp3File() = File(getRecordDir(), "live_question_${UUID.randomUUID()}_recode.mp3")

    /**
     * mkdir creates only the last level, so rootPath must already exist.
     */
    private fun getEngzoDir() = File(AppConstants.dataDir + File.separator + "engzo").run {
        if (!exists()) {
            mkdir()
        }
        this
    }

    /**
     * There is one record folder per logged-in user, named by login.
     */
    private fun getRecordDir() =
        File(AppConstants.dataDir + File.separator + "record" + File.separator + UserSession.instance.login).run {
            if (!exists()) {
                mkdir()
            }
            this
        }
}
