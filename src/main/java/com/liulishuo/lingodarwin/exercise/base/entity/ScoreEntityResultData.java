/*
 * Carries one scoring result under a label. The abstract base holds the immutable label, and each
 * nested subclass adds one report: an EngzoScorerReport for OldScorerResultData or a
 * LocalScorerReport for LocalResult. Callers tell the kinds apart by subclass and read the report
 * through its getter. No value is checked, so a null label or report is stored as given.
 */
package com.liulishuo.lingodarwin.exercise.base.entity;

import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport;
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport;

public abstract class ScoreEntityResultData {

    private final String label;

    public final String getLabel() {
        return this.label;
    }

    public ScoreEntityResultData(final String label) {
        this.label = label;
    }

    public static class OldScorerResultData extends ScoreEntityResultData {

        private final EngzoScorerReport engzoReport;

        public OldScorerResultData(EngzoScorerReport engzoReport, String label) {
            super(label);
            this.engzoReport = engzoReport;
        }

        public final EngzoScorerReport getEngzoReport() {
            return this.engzoReport;
        }
    }

    public static class LocalResult extends ScoreEntityResultData {

        private final LocalScorerReport localReport;

        public final LocalScorerReport getLocalReport() {
            return this.localReport;
        }

        public LocalResult(LocalScorerReport localReport, String label) {
            super(label);
            this.localReport = localReport;
        }
    }
}
