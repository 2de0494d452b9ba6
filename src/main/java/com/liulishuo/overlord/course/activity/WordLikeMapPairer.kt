/*
 * Rx mapper that pairs the keyword list fixed at construction with each incoming word-to-Boolean
 * map, list first, so a later step receives both.
 */
package com.liulishuo.overlord.course.activity

import androidx.collection.SimpleArrayMap
import com.liulishuo.lingodarwin.center.model.course.KeywordModel
import io.reactivex.functions.Function

internal class WordLikeMapPairer(
    private val wordList: List<KeywordModel>
) : Function<SimpleArrayMap<String, Boolean>,
        Pair<List<KeywordModel>, SimpleArrayMap<String, Boolean>>> {
    override fun apply(
        wordLikeMap: SimpleArrayMap<String, Boolean>
    ): Pair<List<KeywordModel>, SimpleArrayMap<String, Boolean>> {
        return pairWithWordLikeMap(wordLikeMap)
    }

    /**
     * Every pair built by this instance holds the same list reference.
     */
    fun pairWithWordLikeMap(wordLikeMap: SimpleArrayMap<String, Boolean>)
            : Pair<List<KeywordModel>, SimpleArrayMap<String, Boolean>> {
        return wordList to wordLikeMap
    }
}
