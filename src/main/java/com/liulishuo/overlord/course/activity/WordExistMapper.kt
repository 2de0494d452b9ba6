/*
 * Rx mapper that copies each word's exist flag into the map given at construction and returns that
 * same, mutated map.
 */
package com.liulishuo.overlord.course.activity

import androidx.collection.SimpleArrayMap
import com.liulishuo.lingodarwin.center.model.word.WordExistListModel
import io.reactivex.functions.Function

internal class WordExistMapper(
    private val map: SimpleArrayMap<String, Boolean>
) : Function<WordExistListModel?, SimpleArrayMap<String, Boolean>> {
    override fun apply(model: WordExistListModel): SimpleArrayMap<String, Boolean> {
        return fillWordExistMap(model)
    }

    fun fillWordExistMap(model: WordExistListModel?): SimpleArrayMap<String, Boolean> {
        model?.words?.forEach {
            // A repeated word keeps its last flag; a null model or word list leaves the map
            // unchanged.
            map.put(it.word, it.exist)
        }
        return map
    }
}
