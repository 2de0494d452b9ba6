/*
 * Builds random fingerprints and upload object keys for files in the bucket. A key has the form
 * darwin/<yyyyMMdd>/<id>/<HHmmss reversed>/<fingerprint>.android.<extension>, and buildOpusPath
 * gives the same key with the extension opus.
 */
package com.liulishuo.lingodarwin.center.uploader

import com.liulishuo.lingodarwin.center.data_event.helper.FingerPrintHelper
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.UUID

object UploadPaths {

    /** This object, for the callers that reach it as `UploadPaths.instance`. */
    @JvmField
    val instance: UploadPaths = this

    /** The bucket folder of the users' recordings: the one [buildOpusPath]'s paths start with. */
    fun getAudioDir(): String = "darwin"

    fun randomFingerprint(): String {
        // Each call hashes a new random UUID with FingerPrintHelper.fnv1a64 and returns the hash
        // in string form.
        return FingerPrintHelper.fnv1a64(UUID.randomUUID().toString().toByteArray()).toString()
    }

    fun buildOpusPath(fingerprint: String, id: Long): String {
        // Date and time are taken from the same instant, in the default time zone. A new
        // SimpleDateFormat is made on each call, so no formatter is shared across threads.
        val now = Date(System.currentTimeMillis())
        val date = SimpleDateFormat("yyyyMMdd").format(now)
        // The time digits are reversed: 09:30:15 formats as "093015" and becomes "510390".
        val time = StringBuffer(SimpleDateFormat("HHmmss").format(now)).reverse().toString()

        return "darwin/$date/$id/$time/$fingerprint.android.opus"
    }

    fun buildPathWithExtension(fingerprint: String, id: Long, extensionName: String): String {
        val now = Date(System.currentTimeMillis())
        val date = SimpleDateFormat("yyyyMMdd").format(now)
        // Same date and reversed-time segments as in buildOpusPath; only the extension is the
        // caller's.
        val time = StringBuffer(SimpleDateFormat("HHmmss").format(now)).reverse().toString()

        return "darwin/$date/$id/$time/$fingerprint.android.$extensionName"
    }
}
