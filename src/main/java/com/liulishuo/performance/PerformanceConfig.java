/*
 * Defines ReporterSource with a single no-op implementation, NoopReporter.INSTANCE, exposed as
 * DEFAULT_SOURCE, and a ReporterHolder that stores whichever source is set.
 */
package com.liulishuo.performance;

public interface PerformanceConfig {

    public static final class ReporterHolder {
        /**
         * Null until setReporter is called; a null argument is stored as given.
         */
        private ReporterSource reporter;

        public final void setReporter(ReporterSource value) {
            this.reporter = value;
        }
    }

    public interface ReporterSource {
        NoopReporter DEFAULT_SOURCE = NoopReporter.INSTANCE;

        public static final class NoopReporter implements ReporterSource {
            static final ReporterSource.NoopReporter INSTANCE = new ReporterSource.NoopReporter();

            private NoopReporter() {
            }
        }
    }
}
