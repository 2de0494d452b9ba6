/*
 * Gives the semi-auto dialog agent its answers: the default submits the options checked in the
 * data, the alternate submits none. Options are refreshed when the rocket starts.
 */
package com.liulishuo.lingodarwin.exercise.mct

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent

class MctInteractionAgent(private val entity: MctExercisePresenter,
                          private val data: MctData,
                          activity: Activity) : SemiAutoRocketDialogAgent(activity) {

    override val name: String = "mct_rock_agent"

    override fun getDefaultAnswer(): Answer = MctOptionAnswer(data.checkedOptions)

    override fun getAlternateAnswer(): Answer = MctOptionAnswer(emptyList())

    override fun onRocketStart() {
        entity.refreshOptions()
    }
}
