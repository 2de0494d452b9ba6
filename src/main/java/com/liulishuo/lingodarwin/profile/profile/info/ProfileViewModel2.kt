/*
 * Loads the profile portrait, the birthday and the portrait config from the profile service. Each
 * fetch builds its own request and passes it, together with the caller's RxManager, to
 * subscribeToLiveData from RxLiveDataBinder, which returns the LiveData the caller observes.
 * Calling a fetch twice therefore issues two requests.
 */
package com.liulishuo.lingodarwin.profile.profile.info

import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.onErrorToast
import com.liulishuo.lingodarwin.center.mvvm.RxLiveDataBinder
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.profile.api.ProfileService
import com.liulishuo.lingodarwin.profile.profile.model.Birthday
import com.liulishuo.lingodarwin.profile.profile.model.PortraitConfig
import com.liulishuo.lingodarwin.profile.profile.model.ProfileInfoPortrait

class ProfileViewModel2 : RxLiveDataBinder() {

  fun fetchProfileInfo(context: RxManager): MutableLiveData<ProfileInfoPortrait> {
    val loadProfileInfo = DWApi
                          .getOLService(ProfileService::class.java)
                          .getProfileInfoPortrait()
    return subscribeToLiveData(loadProfileInfo, context)
  }

  fun fetchBirthday(context: RxManager): MutableLiveData<Birthday> {
    val loadProfileInfo = DWApi
                          .getOLService(ProfileService::class.java)
                          .getBirthday()
    return subscribeToLiveData(loadProfileInfo, context)
  }

  /**
   * Only this request adds a switch to the main scheduler and an error toast before binding; the
   * other two are bound with no added operators.
   */
  fun fetchPortraitConfig(context: RxManager): MutableLiveData<PortraitConfig> {
    val loadPortraitConfig = DWApi
        .getOLService(ProfileService::class.java)
        .getPortraitConfig()
        .observeOn(Schedulers2.getMainScheduler())
        .onErrorToast()
    return subscribeToLiveData(loadPortraitConfig, context)
  }
}
