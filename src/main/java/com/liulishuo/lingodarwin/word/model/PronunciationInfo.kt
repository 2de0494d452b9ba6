/*
 * Holds uk and us pronunciation data in parallel: for each, a nullable string list and three
 * nullable MP3 location strings.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class PronunciationInfo(
        val uk: List<String>?,
        val ukMp3Url: String?,
        val ukMp3S3: String?,
        val ukMp3Cdn: String?,
        val us: List<String>?,
        val usMp3Url: String?,
        val usMp3S3: String?,
        val usMp3Cdn: String?
) : DWRetrofitable, Serializable
