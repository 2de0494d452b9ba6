/*
 * Rx mapper that turns a ValidWordsModel's word list into a HashSet, dropping duplicates; a null
 * list yields null rather than an empty set.
 */
package com.liulishuo.overlord.course.activity

import com.liulishuo.overlord.course.model.ValidWordsModel
import io.reactivex.functions.Function

internal object ValidWordsToSetMapper : Function<ValidWordsModel, HashSet<String>> {
    override fun apply(model: ValidWordsModel): HashSet<String>? {
        return toWordSet(model)
    }

    fun toWordSet(validWordsModel: ValidWordsModel): HashSet<String>? {
        return validWordsModel.words?.let { HashSet(it) }
    }
}
