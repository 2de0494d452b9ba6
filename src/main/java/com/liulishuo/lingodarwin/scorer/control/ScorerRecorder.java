/*
 * Marker type letting a scorer act as a LingoRecorder audio processor.
 */
package com.liulishuo.lingodarwin.scorer.control;

import com.liulishuo.engzo.lingorecorder.processor.RecorderProcessor;

public abstract interface ScorerRecorder extends RecorderProcessor {
}
