/*
 * Supplies scoring end-point settings through a static factory. Each call builds a new
 * EndPointDetector with a begin-silence of 5.0 seconds and an end-silence of 2.8 seconds.
 */
package com.liulishuo.lingodarwin.scorer.util;

import com.liulishuo.lingoscorer.EndPointDetector;

public final class ScorerConfigProvider {
    public static final ScorerConfigProvider INSTANCE;

    private ScorerConfigProvider() {
    }

    static {
        ScorerConfigProvider scorerConfigProvider = new ScorerConfigProvider();
        INSTANCE = scorerConfigProvider;
    }

    public static EndPointDetector createScorerConfig() {
        EndPointDetector config = new EndPointDetector();
        config.setBeginSilenceInSeconds(5.0f);
        config.setEndSilenceInSeconds(2.8f);
        return config;
    }
}
