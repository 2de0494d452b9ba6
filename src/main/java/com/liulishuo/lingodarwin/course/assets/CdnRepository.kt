/*
 * Serves CDN lists as AssetCdnService by delegating to CdnApi; the Context constructor builds that
 * CdnApi through DWApi.
 */
package com.liulishuo.lingodarwin.course.assets

import android.content.Context
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.course.assets.cdn.CdnApi
import com.liulishuo.lingodarwin.course.assets.model.CdnModel
import rx.Observable

class CdnRepository(private val cdnApi: CdnApi) : AssetCdnService {

    constructor(context: Context) : this(DWApi.createService(CdnApi::class.java))

    /**
     * Both subscribing and emitting happen on the network scheduler, so callers touching UI must
     * switch threads themselves.
     */
    override fun fetchCdns(): Observable<CdnModel> =
        cdnApi.fetchCdns()
            .subscribeOn(Schedulers2.getNetworkScheduler())
            .observeOn(Schedulers2.getNetworkScheduler())
}
