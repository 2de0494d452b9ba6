/*
 * Supplies the two answers a semi-automatic rocket dialog can submit: the fragments in their given
 * order, and a copy with the first and last fragments swapped.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.Answer.StringListAnswer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent

class WordFragmentRocketAgent(
    private val data: WordFragmentsData,
    activity: Activity
) : SemiAutoRocketDialogAgent(activity) {

    override val name: String = "word_fragments_rocket_agent"

    override fun getDefaultAnswer(): Answer {
        return StringListAnswer(data.fragments)
    }

    override fun getAlternateAnswer(): Answer {
        // Fragments must be non-empty, since first() throws on an empty list. For example,
        // ["a","b","c"] becomes ["c","b","a"], while a single fragment gives an answer equal to
        // the default.
        val list = data.fragments.toMutableList()
        val firstFragment = list.first()
        list[0] = list.last()
        list[list.size - 1] = firstFragment
        return StringListAnswer(list)
    }

    override fun onRocketStart() {
        // do nothing
    }

}
