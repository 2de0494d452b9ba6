/*
 * Resource model for an explore plug-in block that holds a list of pictures.
 */
package com.liulishuo.overlord.explore.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * desc: 探索插件
 */
@Keep
data class DmpExtensionChunkModel(
  @SerializedName("pictures")
  val pictures: List<PictureModel>,
): ResourceModel(), DWRetrofitable {

  /**
   * Each picture has a style code, a click target URL and an image URL; Keep and SerializedName
   * hold the JSON keys stable after code shrinking.
   */
  @Keep
  data class PictureModel(
    @SerializedName("style")
    val style: Int,
    @SerializedName("targetUrl")
    val targetUrl:String,
    @SerializedName("imageUrl")
    val imageUrl:String
  )
}
