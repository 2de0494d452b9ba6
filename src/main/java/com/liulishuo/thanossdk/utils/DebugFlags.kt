/*
 * Derives feature switches from the switch map and report setting that the API callback supplies,
 * reading both afresh on every property access. A switch set to true in the map turns its feature
 * off. A missing callback, map or key counts as false.
 */
package com.liulishuo.thanossdk.utils

import com.liulishuo.thanossdk.Features
import com.liulishuo.thanossdk.api.ThanosApi2

class DebugFlags {
    companion object {
        /**
         * True only when the ClientLog switch is not true and isReportEnabled() returns true, so
         * with no callback this is false even though no switch is set.
         */
        val isClientLogEnabled: Boolean
            get() = (!getFlag(
                ThanosApi2.getApiCallback()?.getSwitches(),
                Features.ClientLog.name
            ) &&  ThanosApi2.getApiCallback()?.isReportEnabled() == true)

        val isNetworkMetricsEnabled: Boolean
            get() = !getFlag(ThanosApi2.getApiCallback()?.getSwitches(), Features.NetworkMetrics.name) && (ThanosApi2
                    .getApiCallback()?.isReportEnabled() == true)

        val isClientErrorEnabled: Boolean
            get() = !getFlag(ThanosApi2.getApiCallback()?.getSwitches(), Features.ClientError.name) && (ThanosApi2
                    .getApiCallback()
                    ?.isReportEnabled() == true)

        /**
         * Unlike the Enabled properties, this one and those like it ignore isReportEnabled and are
         * true whenever their switch is absent or false. For example, a map of
         * {WebViewPagePerformance: true} gives false, and an empty map gives true.
         */
        val isWebViewPagePerformanceDisabled: Boolean
            get() = !getFlag(ThanosApi2.getApiCallback()?.getSwitches(), Features.WebViewPagePerformance.name)

        val isAppLaunchTimeDisabled: Boolean
            get() = !getFlag(ThanosApi2.getApiCallback()?.getSwitches(), Features.AppLaunchTime.name)

        val isClientPagePerformanceDisabled: Boolean
            get() = !getFlag(ThanosApi2.getApiCallback()?.getSwitches(), Features.ClientPagePerformance.name)

        val isClientAppStateEventDisabled: Boolean
            get() = !getFlag(ThanosApi2.getApiCallback()?.getSwitches(), Features.ClientAppStateEvent.name)

        val isClientPageEventDisabled: Boolean
            get() = !getFlag(ThanosApi2.getApiCallback()?.getSwitches(), Features.ClientPageEvent.name)

        val isClientActionEventDisabled: Boolean
            get() = !getFlag(ThanosApi2.getApiCallback()?.getSwitches(), Features.ClientActionEvent.name)

        val isCustomPerformanceMetricsEnabled: Boolean
            get() = !getFlag(
                ThanosApi2.getApiCallback()?.getSwitches(),
                Features.ClientCustomPerformanceMetrics.name
            ) && (ThanosApi2
                .getApiCallback()
                ?.isReportEnabled() == true)

        val isNetworkDiagnosisReportDisabled: Boolean
            get() = !getFlag(
                ThanosApi2.getApiCallback()?.getSwitches(),
                Features.NetworkDiagnosisReport.name
            )

        val isWebSocketMetricsDisabled: Boolean
            get() = !getFlag(ThanosApi2.getApiCallback()?.getSwitches(), Features.WebSocketMetrics.name)

        val isClientCrashReportDisabled: Boolean
            get() = !getFlag(ThanosApi2.getApiCallback()?.getSwitches(), Features.ClientCrashReport.name)


        /**
         * Returns the stored value for key, or false when the map is null or lacks the key.
         */
        private fun getFlag(map: HashMap<String, Boolean>?, key: String): Boolean {
            map?.get(key)?.let {
                return it
            }
            return false
        }

    }
}
