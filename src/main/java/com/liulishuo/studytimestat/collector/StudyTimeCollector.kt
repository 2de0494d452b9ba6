/*
 * Measures one span of study time for each onStart/onStop pair and turns it into an event that is
 * saved locally and uploaded. All instances share one static Config, and onStart or onStop throws
 * if it has not been set. onStop returns a lazy Single, so the store, the merge with earlier
 * unsent events for the same user and keys, the upload and the delete run only on subscription, on
 * the subscriber's thread. A failed upload leaves the events stored, so a later onStop for the
 * same keys sends them again.
 */
package com.liulishuo.studytimestat.collector

import com.liulishuo.studytimestat.payload.ActionPayload2
import com.liulishuo.studytimestat.payload.SkuPayload
import com.liulishuo.studytimestat.proto.StudyTimeEvent
import com.liulishuo.studytimestat.store.StudyTimeEventStore
import com.liulishuo.studytimestat.upload.Uploader
import enums.AppId
import enums.Platform
import io.reactivex.Single
import java.util.UUID
import java.util.concurrent.Callable

class StudyTimeCollector<SKU : SkuPayload, Action : ActionPayload2>(
    private val repo: StudyTimeEventStore,
    private val synchronizer: Uploader,
    private val name: String
) {
    companion object {
        /** 配置 */
        @Volatile
        private var config: Config? = null

        fun setConfig(c: Config?) {
            config = c
        }

        fun getConfig() = config

        /** 更新配置中的 userLogin */
        fun updateUserLogin(userLogin: Long) {
            config?.logger?.log(
                "StudyTimeCollector",
                "[updateUserLogin] $userLogin"
            )
            // When no config is set this stays null. The copy keeps every other field, and
            // collectors pick it up on their next onStart or onStop.
            config = config?.copy(userLogin = userLogin)
        }
    }

    /** 开始时间 */
    private var start: Long = 0

    /** 实例标识，用于 toString */
    private val uid: String = UUID.randomUUID().toString()

    /** 开始、记录、结束 状态 */
    private var state: Int = 2 // 1: start 2: stop

    /** 记录开始时间 */
    fun onStart() {
        val c = config ?: throw IllegalArgumentException("Must set config first!")
        if (c.debug) {
            c.logger?.log(
                "StudyTimeCollector",
                "$name [onStart]"
            )
        }
        state = 1
        start = System.currentTimeMillis()
    }

    /**
     * 记录结束时间并写入本地存储，再同步到服务器
     */
    fun onStop(
        skuPayload: SKU,
        actionPayload: Action,
        maxLimit: Long? = null // 最大允许的时间，单位毫秒，超过时按此时间计
    ): Single<List<StudyTimeEvent>> {
        val c = config ?: throw IllegalArgumentException("Must set config first!")
        // The initial state is 2, so onStop before any onStart, or a second onStop, records
        // nothing.
        if (state == 2) {
            return Single.fromCallable(SkipNotStartedCallable)
        }
        // State is reset before the short-duration check, so even a skipped span needs a new
        // onStart.
        state = 2
        // Elapsed time is clamped to maxLimit: 90000 ms elapsed with maxLimit 60000 gives 60000.
        // Without maxLimit the raw elapsed time is used.
        val duration =
            (if (maxLimit != null && (System.currentTimeMillis() - start) > maxLimit) maxLimit else (System.currentTimeMillis() - start))
        if (duration < 500) { // 如果记录的时间小于500ms 就不会写入数据库
            return Single.fromCallable(SkipShortCallable)
        }
        if (c.debug) {
            c.logger?.log(
                "StudyTimeCollector",
                "$name [onStop] ${skuPayload.skuKey()} ${actionPayload.actionKey()}"
            )
        }
        // This is only logged; the event is still stored and uploaded under this userLogin.
        if (c.userLogin <= 0) {
            c.logger?.log(
                "StudyTimeCollector",
                "$name [onStop] userLogin(${c.userLogin}) invalid"
            )
        }
        // c is captured here, so a userLogin change after onStop does not affect this event.
        return Single.fromCallable(Callable {
            // Timestamp and duration are stored in whole seconds and truncated, so 1999 ms becomes
            // 1.
            val e = StudyTimeEvent.Builder()
                .timestamp(start / 1000)
                .duration(duration / 1000)
                .uuid(UUID.randomUUID().toString())
                .action_payload(actionPayload.actionPayload())
                .business_payload(skuPayload.businessPayload())
                .build()
            /** 查询该 sku 和 action 之前的记录 */
            val uploader = c.userLogin
            // Queried before e is saved, so oldEvents holds only earlier events that were stored
            // but never deleted after an upload.
            val oldEvents = repo.queryEvents(c.userLogin, skuPayload.skuKey(), actionPayload.actionKey()).toList()
            var allEvents = listOf<StudyTimeEvent>(e)
            // Saving first keeps the new event in the store if the upload below fails.
            repo.saveEvents(uploader, allEvents)
            if (oldEvents.isNotEmpty()) {
                allEvents = allEvents.plus(oldEvents)
            }
            /** 同步 upload to server，失败就抛出 sync failed */
            val syncSuccess: Boolean =
                synchronizer.upload(allEvents.toClientRequest())
            if (!syncSuccess) {
                // This surfaces as the Single's error, and all events stay stored for a later
                // retry.
                throw Exception("Sync failed.")
            } else {
                /** 删除刚刚同步成功的记录 */
                repo.deleteEvents(uploader, allEvents)
            }
            return@Callable allEvents
        })
    }

    override fun toString(): String {
        return "StudyTimeCollector(name='$name', uid='${uid}')"
    }

    data class Config(
        val appKind: AppKind,
        val platformKind: PlatformKind,
        val userLogin: Long,
        val appVersion: String,
        val osVersion: String,
        val deviceId: String,
        val debug: Boolean,
        val logger: Logger?
    )

    /**
     * Maps each app kind to the AppId.Kind sent as app_id in ClientMeta.
     */
    enum class AppKind(val kind: AppId.Kind) {
        LLS(AppId.Kind.LLS),
        LINGOME(AppId.Kind.LINGOME),
        DARWIN(AppId.Kind.DARWIN),
        PT_SDK(AppId.Kind.PT_SDK),
        Sprout_young(AppId.Kind.SPROUT_YOUNG),
        Sprout_second(AppId.Kind.SPROUT_SECONDARY),
        LingoChamp(AppId.Kind.LINGOCHAMP),
        Vira(AppId.Kind.VIRA),
        Sprout(AppId.Kind.SPROUT),
        Nova(AppId.Kind.NOVA),
        Kion_student(AppId.Kind.KION_STUDENT),
        Kion_teacher(AppId.Kind.KION_TEACHER),
        Telis(AppId.Kind.TELIS),
        Overlord(AppId.Kind.OVERLORD),
        Russell(AppId.Kind.RUSSELL),
        Rosa(AppId.Kind.ROSA)
    }

    enum class PlatformKind(val kind: Platform.Kind) {
        Android(Platform.Kind.ANDROID),
        Ios(Platform.Kind.IOS)
    }
}
