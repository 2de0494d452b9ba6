package com.liulishuo.overlord.explore.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * desc: 每日一词
 */
@Keep
data class DmpOneDayOneWordModel(
    @SerializedName("style")
    val style: Int,
    @SerializedName("originalText")
    val originalText: String,
    @SerializedName("translatedText")
    val translatedText: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("backgroundImageUrl")
    val backgroundImageUrl: String,
    @SerializedName("targetUrl")
    val targetUrl: String,
    @SerializedName("learnNum")
    val learnNum: Int,
    @SerializedName("category")
    val category: String,
    @SerializedName("date")
    val date: Long,
) : ResourceModel(), DWRetrofitable
