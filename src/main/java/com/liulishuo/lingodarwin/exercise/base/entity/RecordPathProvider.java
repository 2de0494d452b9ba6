/*
 * Returns a fixed file path through the score-text provider interface: record.wav inside
 * AppConstants.RECORD_DIR, joined with the platform file separator.
 */
package com.liulishuo.lingodarwin.exercise.base.entity;

import com.liulishuo.lingodarwin.center.constant.AppConstants;

import java.io.File;

public final class RecordPathProvider implements BaseAudioScorerAreaEntity.ScoreTextProvider {
    @Override
    public String getScoreText() {
        return AppConstants.RECORD_DIR + File.separator + "record.wav";
    }
}
