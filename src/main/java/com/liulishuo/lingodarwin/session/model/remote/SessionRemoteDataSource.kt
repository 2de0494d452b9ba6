/*
 * Builds the network Singles behind the session repository. Each method gets a service from DWApi,
 * or the NccNavigator plugin for badges, makes one call and subscribes it on
 * DWSchedulers2.network(). The class keeps no state between calls. The class and all six methods
 * are open, so any of them can be overridden.
 */
package com.liulishuo.lingodarwin.session.model.remote

import com.liulishuo.plugin.PluginManager
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.session.api.NCCSessionApi
import com.liulishuo.lingodarwin.session.api.NCCSessionResultContent
import com.liulishuo.lingodarwin.session.api.PerformanceApi
import com.liulishuo.lingodarwin.session.api.SessionReportApi
import com.liulishuo.lingodarwin.session.model.MilestoneReportModel
import com.liulishuo.lingodarwin.session.model.SessionReportModel
import com.liulishuo.lingodarwin.session.model.VocabularyFlashCardModel
import com.liulishuo.lingodarwin.session.model.event.CCEvents
import com.liulishuo.profile.api.BadgeItem
import com.liulishuo.profile.api.NccNavigator
import io.reactivex.Single

/**
 * subscribeOn alone also delivers results on the network scheduler, so callers that touch views
 * need their own observeOn.
 */
open class SessionRemoteDataSource {

    open fun getMilestoneReport(key: String, searchKey: Long): Single<MilestoneReportModel> {
        return DWApi.getService(SessionReportApi::class.java)
            .getMilestoneReport(key, searchKey)
            .subscribeOn(DWSchedulers2.network())
    }

    /**
     * The call is cold: nothing is posted until the returned Single is subscribed, and each
     * subscription posts again.
     */
    open fun performSession(key: String, events: CCEvents): Single<NCCSessionResultContent> {
        // Both performance posts ask for null fields to be sent, unlike the report and milestone calls.
        return DWApi.createService(PerformanceApi::class.java, true)
            .postPerformance(key, events)
            .subscribeOn(DWSchedulers2.network())
    }

    open fun fetchVocabularyFlashCards(key: String, events: CCEvents): Single<VocabularyFlashCardModel> {
        return DWApi.createService(PerformanceApi::class.java, true)
            .postPerformanceFlashCards(key, events)
            .subscribeOn(DWSchedulers2.network())
    }

    // 徽章列表
    open fun getBadgeItems(): Single<List<BadgeItem>> {
        // The badge list comes from the plugin navigator rather than DWApi, but it is still
        // subscribed on the network scheduler.
        return PluginManager.safeGet(NccNavigator::class.java)
            .observeBadges()
            .subscribeOn(DWSchedulers2.network())
    }

    open fun getSessionReport(key: String, timestamp: Long): Single<SessionReportModel> {
        return DWApi.getService(SessionReportApi::class.java)
            .getSessionReport(key, timestamp)
            .subscribeOn(DWSchedulers2.network())
    }

    /**
     * forceRequest is forwarded as is to the milestone endpoint.
     */
    open fun fetchMilestoneInfo(milestoneId: Long, forceRequest: Boolean): Single<MilestoneInfo> {
        return DWApi.getService(NCCSessionApi::class.java)
            .getMilestoneInfo(milestoneId, forceRequest)
            .subscribeOn(DWSchedulers2.network())
    }
}
