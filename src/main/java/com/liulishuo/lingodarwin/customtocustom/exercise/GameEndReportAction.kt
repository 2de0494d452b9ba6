/*
 * Ends the game with a report. It first marks the view model as game over, then publishes a pair
 * of the timeout flag and a C2CResult. The result is built from the view model's config, profile
 * and peer player info, the session title and the report. The title is null when sessionInfo holds
 * no value.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import com.liulishuo.lingodarwin.customtocustom.result.model.C2CResult
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent

class GameEndReportAction(private val report: C2CEvent.Report,
                          private val timeout: Boolean,
                          private val viewModel: C2CExerciseViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.isGameOver = true
        viewModel.reportLiveData.value =
                timeout to C2CResult(viewModel.config,
                        viewModel.profile,
                        viewModel.peerPlayerInfo,
                        viewModel.sessionInfo.value?.title,
                        report)
    }
}
