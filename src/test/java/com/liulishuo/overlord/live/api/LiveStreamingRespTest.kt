/*
 * Parses live-streaming JSON with Gson and checks values the response types derive: cart prices
 * held in hundredths come out as decimal strings, and string-coded status and kind map to their
 * enums.
 */
package com.liulishuo.overlord.live.api

import com.google.gson.Gson
import com.liulishuo.overlord.live.api.data.OLLiveStreamingListResp
import com.liulishuo.overlord.live.api.data.OLLiveStreamingResp
import org.junit.Assert.assertEquals
import org.junit.Test

class LiveStreamingRespTest {
    private val gson = Gson()

    /**
     * Only price and original price vary; the other fields are fixed so that the JSON parses into
     * a full cart.
     */
    private fun cart(price: Int, original: Int) = gson.fromJson(
        """{"title":"t","price":$price,"originalPrice":$original,"coverUrl":"","presaleUrl":"","durationInSec":60}""",
        OLLiveStreamingResp.LiveStreamingCartResp::class.java
    )

    @Test
    fun cartPricesAreHundredthsShownAsAmounts() {
        val c = cart(9900, 19990)
        assertEquals("99", c.getPrice())
        // 19990 hundredths gives 199.9 with its trailing zero dropped, and 9900 gives 99 with no
        // decimals.
        assertEquals("199.9", c.getOriginalPrice())
        // The smallest unit, 1, still shows two decimal places as 0.01.
        assertEquals("0.01", cart(1, 5).getPrice())
    }

    @Test
    fun statusAndKindComeFromTheirNumbers() {
        val list = gson.fromJson(
            """{"liveStreaming":[{"id":7,"kind":"1","streamingStatus":"2"}]}""",
            OLLiveStreamingListResp::class.java
        )
        // single() also asserts the list parsed to exactly one stream.
        val first = list.liveStreaming!!.single()
        assertEquals(OLLiveStreamingResp.LiveStreamingStatusEnum.LIVING, first.streamingStatus)
        assertEquals(OLLiveStreamingResp.LiveStreamingKindEnum.OL_LIVE, first.kind)
    }
}
