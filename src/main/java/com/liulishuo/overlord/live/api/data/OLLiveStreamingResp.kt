/*
 * Describes one live stream as Gson reads it from JSON, with nested types for the host, playback
 * qualities, extra settings and shop carts. Gson fills these fields reflectively, so a missing
 * JSON key can still leave a property declared non-null holding null. Kind and status arrive as
 * numeric codes that the enums map by their SerializedName values. Cart prices stay private and
 * are exposed only through getters that return formatted strings.
 */
package com.liulishuo.overlord.live.api.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.liulishuo.overlord.live.api.util.PriceFormatter

@Keep
data class OLLiveStreamingResp(
    @SerializedName("id")
    val id: Long,

    @SerializedName("kind")
    val kind: LiveStreamingKindEnum?,

    @SerializedName("title")
    val title: String,

    @SerializedName("playUrl")
    val playUrl: String,

    @SerializedName("endAtSec")
    val endAtSec: Long,

    @SerializedName("liveHost")
    val liveHost: LiveHostResp,

    @SerializedName("chatroomId")
    val chatroomId: Long,

    @SerializedName("streamingStatus")
    val streamingStatus: LiveStreamingStatusEnum?,

    @SerializedName("startAtSec")
    val startAtSec: Long,

    @SerializedName("qualityUrls")
    val qualityUrls: List<QualityUrlResp>,

    @SerializedName("createdAtSec")
    val createdAtSec: Long,

    @SerializedName("updatedAtSec")
    val updatedAtSec: Long,

    @SerializedName("extra")
    val extra: LiveStreamingExtraResp,

    @SerializedName("backgroundUrl")
    val backgroundUrl: String,

    @SerializedName("showCart")
    val showCart: Boolean,

    @SerializedName("carts")
    val carts: List<LiveStreamingCartResp>?
) {
    /**
     * The kind code may arrive as a number or a string, and Gson matches it to a SerializedName
     * here; a code not listed reads as null.
     */
    enum class LiveStreamingKindEnum {
        @SerializedName("0")
        UNKNOWN,

        @SerializedName("1")
        OL_LIVE
    }

    /**
     * Codes 0 to 3 map in declaration order, and an unlisted code leaves streamingStatus null, so
     * callers must handle that case.
     */
    enum class LiveStreamingStatusEnum {
        @SerializedName("0")
        INVALID,

        @SerializedName("1")
        PENDING,

        @SerializedName("2")
        LIVING,

        @SerializedName("3")
        ENDED
    }

    @Keep
    data class LiveHostResp(
        @SerializedName("id")
        val id: Long,

        @SerializedName("name")
        val name: String,

        @SerializedName("avatar")
        val avatar: String
    )

    @Keep
    data class QualityUrlResp(
        @SerializedName("url")
        val url: String,

        @SerializedName("quality")
        val quality: String
    )

    @Keep
    data class LiveStreamingExtraResp(
        @SerializedName("msgPollIntervalSec")
        val msgPollIntervalSec: Long,

        @SerializedName("wsUrl")
        val wsUrl: String
    )

    /**
     * The raw prices are private, so callers see only the formatted getters; tags may be null when
     * the key is absent.
     */
    @Keep
    data class LiveStreamingCartResp(
        @SerializedName("title")
        val title: String,

        @SerializedName("price")
        private val price: Int,

        @SerializedName("originalPrice")
        private val originalPrice: Int,

        @SerializedName("coverUrl")
        val coverUrl: String,

        @SerializedName("presaleUrl")
        val presaleUrl: String,

        @SerializedName("durationInSec")
        val durationInSec: Long,

        @SerializedName("tags")
        val tags: List<TagResp>?
    ) {
        // Prices are kept in hundredths and formatted as a decimal amount.
        fun getPrice(): String = PriceFormatter.format(price / 100.0f)

        /**
         * This uses the same scaling as getPrice, so 12900 becomes 129.0f before formatting. The
         * float divisor avoids integer division, which would drop the hundredths.
         */
        fun getOriginalPrice(): String = PriceFormatter.format(originalPrice / 100.0f)

        @Keep
        data class TagResp(
            @SerializedName("text")
            val text: String
        )
    }
}
