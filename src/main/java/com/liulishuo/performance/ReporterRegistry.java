package com.liulishuo.performance;

import java.util.HashMap;

public final class ReporterRegistry extends FeedbackLogger {
    /**
     * Keyed by string; putting the same key again replaces the earlier PerfTask.
     */
    private final HashMap<String, PerfTask> reporters = new HashMap<>();

    public ReporterRegistry() {
        // Passes null to the FeedbackLogger constructor.
        super(null);
    }

    /**
     * Returns the live map, so callers' changes show up in the registry.
     */
    public final HashMap<String, PerfTask> getReporters() {
        return reporters;
    }
}
