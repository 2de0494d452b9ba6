/*
 * A stateless facade. Every property reads through to TransitManager on each access, and both
 * setters write through to it, so nothing is cached here.
 */
package com.liulishuo.alix.internal

import com.liulishuo.alix.AlixDelegate
import com.liulishuo.alix.AlixTracker
import com.liulishuo.alix.EnvConfig
import com.liulishuo.alix.UserInfoDelegate

/** alix's entry to what init set up; TransitManager holds it. */
object AlixManager {

    val config: EnvConfig
        get() = TransitManager.getEnvConfig()

    val userInfo: UserInfoDelegate?
        get() = TransitManager.getUserInfoDelegate()

    val alixTracker: AlixTracker
        get() = TransitManager.getAlixTracker()

    /**
     * Nullable, and set apart from init through setDelegate.
     */
    val alixDelegate: AlixDelegate?
        get() = TransitManager.getAlixDelegate()

    fun init(envConfig: EnvConfig, userInfoDelegate: UserInfoDelegate, alixTracker: AlixTracker) {
        TransitManager.init(envConfig, userInfoDelegate, alixTracker)
    }

    fun setDelegate(alixDelegate: AlixDelegate) {
        TransitManager.setAlixDelegate(alixDelegate)
    }
}
