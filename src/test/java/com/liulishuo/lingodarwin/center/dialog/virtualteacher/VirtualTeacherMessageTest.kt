/*
 * Checks how VirtualTeacherMessage.parseContent turns raw map content into typed data for each
 * style. CHOICE content becomes VirtualTeacherChoiceData, and CARD content becomes
 * VirtualTeacherCardData. TEXT content, and CARD content that is not a map, come back as the very
 * same message object.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class VirtualTeacherMessageTest {

    /**
     * Only the style and the raw content vary. The other constructor arguments are fixed values
     * the assertions never read.
     */
    private fun message(style: Int?, content: Any?) = VirtualTeacherMessage(style, null, "t", "b", content)

    @Test
    fun choiceContentBecomesOptionsKeepingPositions() {
        // The options list mixes one map and one non-map entry ("junk").
        val parsed = message(VirtualTeacherType.CHOICE.value, mapOf(
                "showTextAfterSelected" to "thanks",
                "options" to listOf(mapOf("text" to "yes", "callback" to "http://127.0.0.1/cb"), "junk")
        )).parseContent().content as VirtualTeacherChoiceData
        assertEquals("thanks", parsed.showTextAfterSelected)
        // Each entry keeps its position: the map becomes ("yes", callback URL), and "junk" becomes
        // an option with two empty strings instead of being dropped, so the list still has 2
        // entries.
        assertEquals(listOf(VirtualTeacherChoiceOption("yes", "http://127.0.0.1/cb"), VirtualTeacherChoiceOption("", "")), parsed.options)
    }

    @Test
    fun cardContentFallsBackToImageUrlAndOtherStylesStayAsTheyAre() {
        val card = message(VirtualTeacherType.CARD.value, mapOf("imageURL" to "i.png", "title" to "T", "url" to "u"))
                .parseContent().content as VirtualTeacherCardData
        // The card's image is read from the "imageURL" key.
        assertEquals("i.png", card.image)
        assertEquals("T", card.title)
        assertEquals("u", card.url)

        val text = message(VirtualTeacherType.TEXT.value, mapOf("x" to 1))
        // assertSame, not assertEquals: the test expects the very same instance back, not a copy.
        assertSame(text, text.parseContent())
        val unparsable = message(VirtualTeacherType.CARD.value, "not a map")
        assertSame(unparsable, unparsable.parseContent())
    }
}
