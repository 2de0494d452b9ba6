/*
 * Keeps shared settings in one singleton: environment config, tracker, user info delegate and an
 * optional Alix delegate. Before init runs, config and tracker hold their defaults and both
 * delegates read as null.
 */
package com.liulishuo.alix.internal

import com.liulishuo.alix.AlixDelegate
import com.liulishuo.alix.AlixTracker
import com.liulishuo.alix.EnvConfig
import com.liulishuo.alix.UserInfoDelegate

object TransitManager {

  private var envConfig: EnvConfig = EnvConfig.defaultConfig()

  private var userInfoDelegate: UserInfoDelegate? = null

  private var alixTracker: AlixTracker = AlixTracker.defaultTracker()

  private var alixDelegate: AlixDelegate? = null

  fun init(envConfig: EnvConfig, userInfoDelegate: UserInfoDelegate, alixTracker: AlixTracker) {
    this.envConfig = envConfig
    this.userInfoDelegate = userInfoDelegate
    this.alixTracker = alixTracker
  }

  fun getEnvConfig(): EnvConfig {
    return envConfig
  }

  fun getUserInfoDelegate(): UserInfoDelegate? {
    return userInfoDelegate
  }

  fun getAlixTracker(): AlixTracker {
    return alixTracker
  }

  fun getAlixDelegate(): AlixDelegate? {
    return alixDelegate
  }

  /**
   * Separate from init, so a call to init leaves any delegate set here in place.
   */
  fun setAlixDelegate(alixDelegate: AlixDelegate) {
    this.alixDelegate = alixDelegate
  }
}
