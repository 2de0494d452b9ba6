/*
 * Holds one optional Data entry and an optional list of further Data entries. Each Data carries
 * texts, links, audio, timing values and ids. Every class here is Serializable.
 */
package com.liulishuo.vocabulary.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DimensionAdModel(
        val data: Data?,
        val ads: List<Data>?
) : Serializable {
    /**
     * Every parameter has a default, so Data can be built with no arguments. SerializedName makes
     * Gson read audioLength and duration into the renamed properties.
     */
    data class Data(var title: String? = null,
                    var url: String? = null,
                    var linkType: String? = null,
                    var text: String? = null,
                    var coverUrl: String? = null,
                    var linkUrl: String? = null,
                    var linkText: String? = null,
                    var audioUrl: String? = null,  // 音乐地址
                    @SerializedName(value = "audioLength") var audioLengthInMilliSecond: Int = 0,  // 音乐的时长
                    val updatedAt: Long = 0,
                    val actions: List<Action>? = null,
                    var remainTime: Int = 0,
                    @SerializedName(value = "duration") var durationInSecond: Int = 0, // 广告间隔 单位秒
                    var showCountdown: Boolean = false,
                    var id: String? = null,  // 广告id
                    val oldId: Int = 0,
                    val popTime: Int = 0,
                    val style: Int = 0
    ) : Serializable

    /**
     * The title of an Action is required, but its url may be absent.
     */
    data class Action(
            val title: String,
            val url: String? = null
    ) : Serializable
}
