/*
 * Checks GsonHelper's shared Gson: a data class and a generic list round-trip, and text that is
 * malformed or of the wrong shape yields null instead of throwing.
 */
package com.liulishuo.defaults

import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GsonHelperTest {
    data class Word(val text: String?, val score: Int)

    @Test
    fun roundTripsThroughTheSharedGson() {
        val json = GsonHelper.toJson(Word("apple", 90))
        assertEquals(Word("apple", 90), GsonHelper.fromJson(json, Word::class.java))
        /**
         * The anonymous TypeToken subclass carries the full List<Word> type, which a Class
         * argument cannot.
         */
        val list: List<Word>? = GsonHelper.fromJson(
            "[{\"text\":\"a\",\"score\":1}]", object : TypeToken<List<Word>>() {}.type
        )
        assertEquals(listOf(Word("a", 1)), list)
    }

    @Test
    fun textThatIsNotJsonOfTheTypeGivesNull() {
        assertNull(GsonHelper.fromJson("{not json", Word::class.java))
        assertNull(GsonHelper.fromJson<List<Word>>("{\"text\":1}", object : TypeToken<List<Word>>() {}.type))
    }
}
