/*
 * Passes each session request straight to the injected SessionRemoteDataSource and returns its
 * Single unchanged. The repository adds no caching, mapping or threading of its own, so the
 * scheduler and error behaviour come from the data source. Because that class is open, a subclass
 * can be passed in to replace the network calls.
 */
package com.liulishuo.lingodarwin.session.model

import com.liulishuo.lingodarwin.session.api.NCCSessionResultContent
import com.liulishuo.lingodarwin.session.model.event.CCEvents
import com.liulishuo.lingodarwin.session.model.remote.MilestoneInfo
import com.liulishuo.lingodarwin.session.model.remote.SessionRemoteDataSource
import com.liulishuo.profile.api.BadgeItem
import io.reactivex.Single

class SessionRepository(private val remoteDataSource: SessionRemoteDataSource) {

    //获取里程碑信息
    fun fetchMilestoneInfo(milestoneId: Long, forceRequest: Boolean): Single<MilestoneInfo> {
        // forceRequest is forwarded unchanged, so any use of it happens in the data source.
        return remoteDataSource.fetchMilestoneInfo(milestoneId, forceRequest)
    }

    //提交Session
    fun performSession(key: String, events: CCEvents): Single<NCCSessionResultContent> {
        return remoteDataSource.performSession(key, events)
    }

    //提交单词语的session
    fun fetchVocabularyFlashCards(key: String, events: CCEvents): Single<VocabularyFlashCardModel> {
        return remoteDataSource.fetchVocabularyFlashCards(key, events)
    }

    //徽章列表
    fun getBadgeItems(): Single<List<BadgeItem>> {
        return remoteDataSource.getBadgeItems()
    }

    fun getMilestoneReport(key: String, searchKey: Long): Single<MilestoneReportModel> {
        return remoteDataSource.getMilestoneReport(key, searchKey)
    }

    fun getSessionReport(key: String, timestamp: Long): Single<SessionReportModel> {
        return remoteDataSource.getSessionReport(key, timestamp)
    }

}
