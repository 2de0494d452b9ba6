/*
 * Base class for audio processors that score speech. Subclasses store the parsed RecorderReport
 * and set the finished flag; ScorerRecorder reads both when it builds the result. The nested
 * ScorerText holds the spoken text, reference text and keywords that RecorderReport.parse needs.
 */
package com.liulishuo.lingodarwin.center.recorder.processor;

import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor;
import com.liulishuo.lingodarwin.center.recorder.base.RecorderReport;

import java.util.List;

public abstract class ScorerProcessor implements AudioProcessor {
    /**
     * Null until a subclass assigns it; ScorerRecorder.buildResult passes it on as is, null
     * included.
     */
    protected RecorderReport report;

    protected boolean persistent = false;
    /**
     * Copied into the result's autoStop flag by ScorerRecorder.buildResult.
     */
    protected boolean finished = false;

    /**
     * Holds the ScorerText used for parsing, not an audio processor; it is null for word scoring.
     */
    protected ScorerText audioProcessor;

    public ScorerProcessor(ScorerText audioProcessor, boolean persistent) {
        this.audioProcessor = audioProcessor;
        this.persistent = persistent;
    }

    public RecorderReport getReport() {
        return report;
    }

    public boolean isFinished() {
        return finished;
    }

    public static class ScorerText {
        private String spokenText;
        private String text;
        private List<String> keywords;

        public ScorerText(String spokenText, String text, List<String> keywords) {
            this.spokenText = spokenText;
            this.text = text;
            this.keywords = keywords;
        }

        public String getSpokenText() {
            return spokenText;
        }

        public String getText() {
            return text;
        }

        public List<String> getKeywords() {
            return keywords;
        }
    }
}
