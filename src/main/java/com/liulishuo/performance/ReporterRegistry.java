/*
 * A MonitorFactory subclass holding String-keyed CountedTask entries; getReporters returns the
 * registry's own mutable map, not a copy.
 */
package com.liulishuo.performance;

import java.util.HashMap;

public final class ReporterRegistry extends MonitorFactory {
    private final HashMap<String, CountedTask> reporters = new HashMap<>();

    public ReporterRegistry() {
        super();
    }

    public final HashMap<String, CountedTask> getReporters() {
        return reporters;
    }
}
