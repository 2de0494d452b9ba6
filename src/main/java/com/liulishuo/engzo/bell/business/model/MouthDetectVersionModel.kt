/*
 * Holds version data parsed with Gson, where each SerializedName maps a snake_case JSON key, such
 * as model_url, onto its camelCase property.
 */
package com.liulishuo.engzo.bell.business.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MouthDetectVersionModel(
    val version: String,
    val md5: String,
    @SerializedName("model_url")
    val modelUrl: String,
    @SerializedName("classifier_md5")
    val classifierMd5: String,
    @SerializedName("landmark_md5")
    val landmarkMd5: String,
    @SerializedName("reduce_dim_md5")
    val reduceDimMd5: String,
    @SerializedName("standard_md5")
    val standardMd5: String
) : Serializable
