/*
 * Banner data mapped by Gson: each property reads the JSON key named in its SerializedName, so
 * renaming a Kotlin property does not change parsing. Text fields are nullable so absent keys are
 * allowed. Serializable permits Java serialization, for example in a Bundle.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CCBannerModel(
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("backgroundUrl") val backgroundUrl: String?,
    @SerializedName("backgroundColor") val backgroundColor: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("tag") val tag: String?,
    @SerializedName("remainDaysLabel") val remainDaysLabel: String?,
    @SerializedName("extendCourseLabel") val extendCourseLabel: String?,
    @SerializedName("packageExpiresAtSec") val packageExpiresAtSec: Long,
    @SerializedName("packageRemainDaysWhenActivityEnd") val packageRemainDaysWhenActivityEnd: Int,
    @SerializedName("packageRemainDaysWhenActivityBegin") val packageRemainDaysWhenActivityBegin: Int
) : Serializable
