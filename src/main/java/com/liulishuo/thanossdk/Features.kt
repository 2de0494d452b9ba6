/*
 * Declares feature switches as boolean preferences. Each is stored under its enum name and
 * defaults to false.
 */
package com.liulishuo.thanossdk

internal enum class Features : KeyedPreference<Boolean> {
    ClientLog,
    NetworkMetrics,
    ClientError,
    WebViewPagePerformance,
    AppLaunchTime,
    ClientPagePerformance,
    ClientAppStateEvent,
    ClientPageEvent,
    ClientActionEvent,
    ClientCustomPerformanceMetrics,
    NetworkDiagnosisReport,
    WebSocketMetrics,
    ClientCrashReport,
    ClientJavaCrashReport,
    ClientANRCrashReport,
    ;

    override val key: Outcomes<Boolean> by lazy {
        NamedKey(name, false).toOutcomes()
    }

    companion object {
        private val nameToKey by lazy { Features.values().asSequence().map { it.name to it }.toMap() }

        /**
         * A known name such as "ClientLog" returns its enum constant. Any other string gets a new
         * key with a false default.
         */
        fun forKey(key: String): Outcomes<Boolean> =
            nameToKey[key] ?: NamedKey(key, false).toOutcomes()
    }
}
