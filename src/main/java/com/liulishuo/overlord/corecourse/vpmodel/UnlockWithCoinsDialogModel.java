/*
 * Wraps the two coin-unlock requests for the current course: one reads the unlocking info, the
 * other posts the unlock; both return cold Singles.
 */
package com.liulishuo.overlord.corecourse.vpmodel;

import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.overlord.corecourse.api.CoinsUnlockingApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.model.CoinsUnlockingModel;

import io.reactivex.Single;

public class UnlockWithCoinsDialogModel {


    public Single<CoinsUnlockingModel> fetchUnlockingCoinsInfo() {
        return DWApi.create(CoinsUnlockingApi.class).getCoinsUnlocking(
                CCCourseManager.instance.getCourseId());
    }

    /**
     * Posts the unlock request; it is sent only once the returned Single is subscribed.
     */
    public Single<CoinsUnlockingModel> requestUnlock() {
        return DWApi.create(CoinsUnlockingApi.class).postCoinsUnlocking(
                CCCourseManager.instance.getCourseId());
    }

}
