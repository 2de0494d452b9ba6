/*
 * A singleton DefaultValueKeeper for TelisScoreReport that returns the input when the version,
 * out-of-set words, sub scores and KP node score list are all set. Otherwise it builds a new
 * report. In it, a null version or a null out-of-set words string takes its value from a
 * default-constructed report. The question type, status, sub score list and KP node list are
 * copied as they are.
 */
package com.liulishuo.lingodarwin.exercise.base.data;

import com.liulishuo.defaults.DefaultValueKeeper;
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport;

import java.util.List;

public final class KeepDefaultHelper_TelisScoreReport implements DefaultValueKeeper<TelisScoreReport> {
    public static final KeepDefaultHelper_TelisScoreReport INSTANCE = new KeepDefaultHelper_TelisScoreReport();

    private KeepDefaultHelper_TelisScoreReport() {
    }

    @Override
    public TelisScoreReport tryKeepDefault(TelisScoreReport telisScoreReport) {
        if (telisScoreReport == null) {
            return telisScoreReport;
        }
        // The nested checks fall through to the rebuild as soon as any one of the four references
        // is null.
        if (telisScoreReport.getVersion() != null) {
            telisScoreReport.getQuestionType();
            if (telisScoreReport.getOutOfSetWords() != null && telisScoreReport.getSubScore() != null) {
                telisScoreReport.getStatus();
                if (telisScoreReport.getKpNodeScoreList() != null) {
                    return telisScoreReport;
                }
            }
        }
        TelisScoreReport telisScoreReport2 = new TelisScoreReport();
        String version = telisScoreReport.getVersion();
        if (version == null) {
            version = telisScoreReport2.getVersion();
        }
        telisScoreReport.getQuestionType();
        int questionType = telisScoreReport.getQuestionType();
        String outOfSetWords = telisScoreReport.getOutOfSetWords();
        String outOfSetWords2 = outOfSetWords == null ? telisScoreReport2.getOutOfSetWords() : outOfSetWords;
        // The sub scores are passed on by reference and are not run through the SubScore helper,
        // so a null list stays null.
        List<SubScore> subScore = telisScoreReport.getSubScore();
        telisScoreReport.getStatus();
        int status = telisScoreReport.getStatus();
        List<EngzoScorerReport.KPNodeScore> kpNodeScoreList = telisScoreReport.getKpNodeScoreList();
        return new TelisScoreReport(version, questionType, outOfSetWords2, subScore, status, kpNodeScoreList);
    }
}
