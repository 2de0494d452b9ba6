/*
 * Builds a fixed, locally defined list of session items and loads the content for whichever key is
 * chosen. The list is created lazily once per presenter and shared by bindSession, which shows it
 * and binds its first key, and getSessionItems. For a given key, fetchFallback requests the
 * session, attaches its SR chunking data and caches the result. It then zips that with the
 * activity collection and hands the stream to subscribeSessionDetail. shouldIncludeActivity limits
 * activities to the channel reported by HostBridge.
 */
package com.liulishuo.lingodarwin.session.presenter

import android.content.Context
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.exercise.base.ExerciseStats
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.lingodarwin.session.api.NCCSessionApi
import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import com.liulishuo.lingodarwin.session.api.SessionItem
import com.liulishuo.lingodarwin.session.api.SuggestionTip
import com.liulishuo.lingodarwin.session.cache.SessionCache
import com.liulishuo.lingodarwin.session.cache.result.toSessionApiCacheWithIntro
import com.liulishuo.lingodarwin.session.contract.SessionContract
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NCCPackage
import rx.Observable
import java.util.Arrays

/**
 * All constructor arguments are forwarded to SessionPreloadPresenter. context and view are also
 * kept here because shouldIncludeActivity reads context and bindSession calls view directly.
 */
class SessionListPresenter(private val context: Context,
                           private val view: SessionContract.SessionView,
                           actionHost: UmsActionHost?,
                           activity: BaseFragment,
                           private val offlineExercise: Int,
                           performanceId: String?,
                           intervalCount: Int) : SessionPreloadPresenter(
    context,
    view,
    actionHost,
    activity,
    offlineExercise,
    performanceId,
    intervalCount
) {

    /**
     * Built on first access and reused afterwards. It holds the optional first item, then keys "1"
     * to "6" in that order. Those six are always added, so the list is never empty and first() in
     * bindSession cannot throw.
     */
    private val sessionList by lazy {
        val l = mutableListOf<SessionItem>()

        // session examples, NOTE: all the following data are fake

        // NOTE: if the sessionId is not empty, the first session item will be added
        val sessionId = ServiceLocator.get(HostBridge::class.java).getHostName(AppContext.getApp())
        // When this item is added it comes first, so bindSession binds it before any other. Its
        // key is whatever getHostName returns, and any key longer than one character makes
        // fetchFallback send it to getSessionDebug.
        if (sessionId.isNotEmpty()) {
            // The description embeds the key through a string template, so the shown text always
            // matches the key that will be requested.
            l.add(
                SessionItem(sessionId,
                    720,
                    666,
                    "https://files.example/file/data/ch7feyllct4xvv3thzyc/PHID-FILE-rktswjdky4rxo63ugaqp/profile",
                    "特定 Session",
                    "全题型工具，不支持实时数据上传，不支持 performance 数据上传,仅用于测试",
                    "全题型工具",
                    "特定 sessionId ： $sessionId,若 sessionId 为空，则此项不可用",
                    Arrays.asList(SessionItem.Tag("全题型", "0BCDAD", "FFFFFF")),
                    (listOf()),
                    "https://files.example/file/data/ch7feyllct4xvv3thzyc/PHID-FILE-rktswjdky4rxo63ugaqp/profile",
                    true,
                    1,
                    1,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    1,
                    1,
                    NCCPackage.Trial.createForAdmin(),
                    ApiHost.getBaseUrl() + "/presale-bundle"
                )
            )
        }


        // The remaining items use one-character keys, so fetchFallback sends them through
        // getSession rather than the debug request.
        l.add(
            SessionItem(
                "1",
                1320,
                666,
                "",
                "Show",
                "全题型工具，不支持实时数据上传，不支持 performance 数据上传,仅用于测试",
                "全题型工具",
                "EpisodeType:Show",
                Arrays.asList(SessionItem.Tag("全题型", "0BCDAD", "FFFFFF")),
                listOf(),
                "https://files.example/file/data/ch7feyllct4xvv3thzyc/PHID-FILE-rktswjdky4rxo63ugaqp/profile",
                true,
                1,
                1,
                null,
                null,
                null,
                null,
                null,
                false,
                1,
                1,
                null,
                ApiHost.getBaseUrl() + "/presale-bundle"
            )
        )

        // Like the first item, this one passes NCCPackage.Trial.createForAdmin() where items "1"
        // and "3" to "6" pass null. It is also the first to carry a non-empty list of points.
        l.add(
            SessionItem(
                "2",
                600,
                666,
                "https://files.example/file/data/ch7feyllct4xvv3thzyc/PHID-FILE-rktswjdky4rxo63ugaqp/profile",
                "Comp",
                "全题型工具，不支持实时数据上传，不支持 performance 数据上传,仅用于测试",
                "全题型工具",
                "EpisodeType:Comp",
                Arrays.asList(SessionItem.Tag("全题型", "0BCDAD", "FFFFFF")),
                listOf(
                    SessionItem.Point("quite a/an + 形容词 + 名词"),
                    SessionItem.Point("quite a/an + 形容词 + 名词"),
                    SessionItem.Point("quite a/an + 形容词 + 名词")
                ),
                "https://files.example/file/data/ch7feyllct4xvv3thzyc/PHID-FILE-rktswjdky4rxo63ugaqp/profile",
                true,
                1,
                1,
                null,
                null,
                null,
                null,
                null,
                false,
                1,
                1,
                NCCPackage.Trial.createForAdmin(),
                ApiHost.getBaseUrl() + "/presale-bundle"
            )
        )

        // From this item on, a list of SessionItem.Word values is passed where the earlier items
        // pass null.
        l.add(
            SessionItem(
                "3",
                420,
                666,
                "https://files.example/file/data/ch7feyllct4xvv3thzyc/PHID-FILE-rktswjdky4rxo63ugaqp/profile",
                "Drill",
                "全题型工具，不支持实时数据上传，不支持 performance 数据上传,仅用于测试",
                "全题型工具",
                "EpisodeType:Drill",
                Arrays.asList(SessionItem.Tag("全题型", "0BCDAD", "FFFFFF")),
                listOf(
                    SessionItem.Point("quite a/an + 形容词 + 名词"),
                    SessionItem.Point("quite a/an + 形容词 + 名词"),
                    SessionItem.Point("quite a/an + 形容词 + 名词"),
                    SessionItem.Point("quite a/an + 形容词 + 名词")
                ),
                "https://files.example/file/data/ch7feyllct4xvv3thzyc/PHID-FILE-rktswjdky4rxo63ugaqp/profile",
                true,
                1,
                1,
                listOf(SessionItem.Word("quite"), SessionItem.Word("quite"), SessionItem.Word("quite")),
                null,
                null,
                null,
                null,
                false,
                1,
                1,
                null,
                ApiHost.getBaseUrl() + "/presale-bundle"
            )
        )

        // This item passes an empty points list and uses different tag colours from the items
        // above it.
        l.add(
            SessionItem(
                "4",
                300,
                666,
                "https://files.example/file/data/ch7feyllct4xvv3thzyc/PHID-FIugaqp/profile",
                "Practice",
                "全题型工具，不支持实时数据上传，不支持 performance 数据上传,仅用于测试",
                "全题型工具",
                "EpisodeType:Practice",
                Arrays.asList(SessionItem.Tag("全题型", "089767", "DD0088")),
                listOf(
                ),
                "https://files.example/file/data/ch7feyllct4xvv3thzyc/PHID-FILE-rktswjdky4rxo63ugaqp/profile",
                true,
                1,
                1,
                listOf(SessionItem.Word("quite"), SessionItem.Word("quite"), SessionItem.Word("quite"), SessionItem.Word("quite")),
                null,
                null,
                null,
                null,
                false,
                1,
                1,
                null,
                ApiHost.getBaseUrl() + "/presale-bundle"
            )
        )

        // Only this item and "6" set the freetalk argument, which is passed by name after the
        // positional arguments.
        l.add(
            SessionItem(
                "5",
                300,
                666,
                "https://files.example/file/data/ch7feyllct4xvv3thzyc/PHID-FIugaqp/profile",
                "FreeTalk",
                "全题型工具，不支持实时数据上传，不支持 performance 数据上传,仅用于测试",
                "全题型工具",
                "FreeTalk",
                Arrays.asList(SessionItem.Tag("全题型", "089767", "DD0088")),
                listOf(
                ),
                "https://files.example/file/data/ch7feyllct4xvv3thzyc/PHID-FILE-rktswjdky4rxo63ugaqp/profile",
                true,
                11,
                1,
                listOf(SessionItem.Word("quite"), SessionItem.Word("quite"), SessionItem.Word("quite"), SessionItem.Word("quite")),
                null,
                null,
                null,
                null,
                false,
                1,
                1,
                null,
                ApiHost.getBaseUrl() + "/presale-bundle",
                freetalk = SessionItem.FreeTalk("https://freetalk.example/chat/c7b475471a7a48f5/report?source=freetalk_list")
            )
        )

        // This item passes false in the boolean position where every other item passes true. It
        // also differs in the two integers that follow.
        l.add(
            SessionItem(
                "6",
                300,
                666,
                "https://cdn-b.example/ssk-prod/bdcee9ec-f359-4dc6-8d05-6647ea21fa90.png@2x",
                "Milestone Test",
                "全题型工具，不支持实时数据上传，不支持 performance 数据上传,仅用于测试",
                "全题型工具",
                "Milestone Test",
                Arrays.asList(SessionItem.Tag("全题型", "089767", "DD0088")),
                listOf(
                ),
                "https://cdn.example/static/images/milestone_assessment_20190701.png",
                false,
                13,
                8,
                listOf(SessionItem.Word("quite"), SessionItem.Word("quite"), SessionItem.Word("quite"), SessionItem.Word("quite")),
                null,
                null,
                null,
                null,
                false,
                1,
                1,
                null,
                ApiHost.getBaseUrl() + "/presale-bundle",
                freetalk = SessionItem.FreeTalk("https://freetalk.example/chat/c7b475471a7a48f5/report?source=freetalk_list")
            )
        )

        // The lazy value is this MutableList. getSessionItems returns the same object typed as
        // List, so every caller sees the same items in the same order.
        l
    }

    /**
     * The sessionId argument does not select the item. The item bound first is always the head of
     * the fixed list.
     */
    override fun bindSession(fetchListener: SessionContract.SessionDataListener, longTimeLoadingHandler: SessionContract.SessionTag, sessionId: String?) {
        // Called on every bind, before any item is shown or bound.
        ExerciseStats.init()

        // Reading the lazy property into a local forces the list to be built once. The Runnable
        // below then captures the same object that is passed to showSessionItems.
        val sessionList = this.sessionList
        // The Runnable binds the first key to fetchListener. With a non-empty getHostName result
        // that key is the custom item; otherwise it is "1".
        view.showSessionItems(
                sessionList,
                true,
                null,
                Runnable {
                    bindListener(sessionList.first().key, fetchListener)
                },
                fetchListener
        )

        // The items come from memory rather than a request, so nothing here can fail to load, and
        // any error view is cleared after the items are shown.
        view.hideErrorView()
    }

    /**
     * Example: key "4" has length 1 and goes to getSession("4"). The key of the first item, if it
     * is longer than one character, goes to getSessionDebug instead.
     */
    override fun fetchFallback(key: String, fetchListener: SessionContract.SessionDataListener) {

        // A new API proxy is created on every call, and the session, chunking and activity
        // requests below all use it.
        val nccSession = DWApi.create(NCCSessionApi::class.java)

        // one-character keys are short ids and use a different request
        val sessionRequest = if (key.length == 1) {
            nccSession.getSession(key)
        } else {
            nccSession.getSessionDebug("", key)
        }

        // The fetcher receives the same API instance so the chunking request goes through the same
        // client as the session request.
        val srChunking = SrChunkingFetcher(nccSession)

        // fall back to empty data if the request fails
        val activityCollect = nccSession.getActivityCollection()
                .onErrorReturn(ActivityCollectFallback)

        // zip combines the first session content, already chunked and cached, with the first
        // activity collection into a Triple. A failed activity request becomes empty data through
        // ActivityCollectFallback. A failure in the session or chunking request is not caught here
        // and reaches the zipped stream.
        val apiObservable = Observable.zip(
                sessionRequest.flatMap(srChunking)
                        .doOnNext {
                            // save the loaded session to the cache
                            SessionCache.putApiSessionCacheAsync(it.toSessionApiCacheWithIntro(performanceId))
                                    .subscribe(ActionSubscriber())
                        },
                activityCollect.toObservable(),
                ContentCollectCombiner
        )

        // The key and listener are passed through unchanged together with the combined stream.
        subscribeSessionDetail(key, apiObservable, fetchListener)
    }

    /**
     * The channel is looked up on every call, so each activity is checked against the current
     * value.
     */
    override fun shouldIncludeActivity(activity: ActivityData): Boolean {
        // a channel of 0 accepts every activity type
        val toChannel = ServiceLocator.get<HostBridge>(HostBridge::class.java).getHostChannel(context)
        // Example: with channel 3, only activities whose activityType equals 3 are kept; with 0,
        // every activity is kept.
        return if (toChannel == 0) true else activity.activityType == toChannel
    }

    /**
     * Returns the same lazily built instance that bindSession shows, so positions and keys match
     * between the two.
     */
    override fun getSessionItems(): List<SessionItem> = this.sessionList

    /**
     * None of these items carries a suggestion tip, so null is returned.
     */
    override fun getSuggestionTip(): SuggestionTip? = null

}
