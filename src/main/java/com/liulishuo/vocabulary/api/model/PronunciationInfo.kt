/*
 * Network model with two parallel groups, uk and us, each a string list plus three audio location
 * strings; every field is nullable.
 */
package com.liulishuo.vocabulary.api.model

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
