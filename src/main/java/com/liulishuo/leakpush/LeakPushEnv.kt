/*
 * Holds the current environment and the push configuration derived from it, and an observer on
 * instance keeps the two in step. The lenses let callers read or replace a single field of the
 * global instance, staging or appName. Writing through one of them copies the instance and assigns
 * the copy, which in turn refreshes config.
 */
package com.liulishuo.leakpush

import kotlin.properties.Delegates

data class LeakPushEnv(
    val appName: String,
    val staging: Boolean
) {

    data class Data(val appName: String, val pushGatewayURL: String, val sensorTowerURL: String)

    companion object EnvHolder {
        // Keeps the derived config in sync whenever the environment is replaced.
        var instance: LeakPushEnv by Delegates.observable(LeakPushEnv("lingoLeaks", false)) { _, _, v ->
            config = v.config
        }

        var config: Data = instance.config
            private set

        val stagingLens = EnvLenses.instanceLens.composeLenses(EnvLenses.stagingLens)
        val appNameLens = EnvLenses.instanceLens.composeLenses(EnvLenses.appNameLens)
    }

    private object EnvLenses : LeakPushMarker {
        val instanceLens = (EnvHolder::instance).createVarLens()

        val appNameLens = LeakPushEnv::appName.createPropertyLens { copy(appName = it) }

        val stagingLens = LeakPushEnv::staging.createPropertyLens { copy(staging = it) }
    }

    /**
     * Recomputed on each access: staging set to true picks the staging gateway, while appName
     * passes through unchanged.
     */
    val config
        get() = Data(
            appName,
            if (staging) "https://stag-pushprom.example" else "https://pushprom.example",
            "http://analytics.example/"
        )
}
