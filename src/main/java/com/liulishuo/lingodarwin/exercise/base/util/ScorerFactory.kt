/*
 * Creates local speech-scorer processors and chooses between an in-service processor and a PCM
 * processor with one shared flag. The flag is read from common shared preferences, with a default
 * of true, when the object is first used. The setter changes it only for scorers created
 * afterwards. Both factory methods take a parser that turns the scorer's JSON string into the
 * caller's report type.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import android.content.Context
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences
import com.liulishuo.lingodarwin.scorer.control.AbstractLocalScorer
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport
import com.liulishuo.lingodarwin.scorer.processor.LocalScorerInServiceProcessor
import com.liulishuo.lingodarwin.scorer.processor.PcmScorerProcessor
import com.liulishuo.lingoscorer.EngzoLingoScorerBuilder
import com.liulishuo.lingoscorer.TelisLingoScorerBuilder

object ScorerFactory {

    /**
     * This is read only once, when the object is first used. Later changes to the stored
     * preference do not take effect until the process restarts, unless setLocalScorerInService is
     * called.
     */
    private var localScorerInService =
        CommonSharedPreferences.getInstance().getBoolean("key.local.scorer.in.service", true)

    /**
     * This changes only the value held in memory, and the shown code does not write it back to
     * preferences. Scorers created earlier keep the processor type they were given.
     */
    fun setLocalScorerInService(inService: Boolean) {
        localScorerInService = inService
    }

    /**
     * Each call builds a new Telis scorer builder, so scorers made by this method do not share
     * builder state.
     */
    fun <Report : LocalScorerReport> createScorer(
        context: Context,
        parseToReportFromJsonStr: (jsonStr: String) -> Report
    ): AbstractLocalScorer<Report> {
        return if (localScorerInService) {
            LocalScorerInServiceProcessor(context, parseToReportFromJsonStr, TelisLingoScorerBuilder())
        } else {
            PcmScorerProcessor(context, parseToReportFromJsonStr, TelisLingoScorerBuilder())
        }
    }

    fun <Report : LocalScorerReport> createEngzoScorer(
        context: Context,
        parseToReportFromJsonStr: (jsonStr: String) -> Report
    ): AbstractLocalScorer<Report> {
        // The Engzo builder is set up with the single word index 2, fluency scoring turned off,
        // and dubbing mode off. It then goes to whichever processor the flag selects.
        val scorerBuilder = EngzoLingoScorerBuilder()
                .setWordIndexes(intArrayOf(2))
                .setEnableFluency(false)
                .isDubbing(false)
        return if (localScorerInService) {
            LocalScorerInServiceProcessor(context, parseToReportFromJsonStr, scorerBuilder)
        } else {
            PcmScorerProcessor(context, parseToReportFromJsonStr, scorerBuilder)
        }
    }
}
