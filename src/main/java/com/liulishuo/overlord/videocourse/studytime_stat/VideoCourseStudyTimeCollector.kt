/*
 * Builds a study-time collector for each of four action kinds (record audio, play audio, play
 * video, stay page), all sharing one persistent store and one uploader created with the context.
 * Each collector gets its own string key and is created only on first access. Callers outside
 * reach only the stay-page collector, through a read-only property.
 */
package com.liulishuo.overlord.videocourse.studytime_stat

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.network.ApiService
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.studytimestat.payload.PlayAudioAction
import com.liulishuo.studytimestat.payload.PlayVideoAction
import com.liulishuo.studytimestat.payload.RecordAudioAction
import com.liulishuo.studytimestat.payload.ShortVideoCourseRecord
import com.liulishuo.studytimestat.payload.StayPageAction
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.store.StudyTimeStoreImpl
import com.liulishuo.studytimestat.upload.StudyTimeUploader

class VideoCourseStudyTimeCollector(
    ctx: Context
) {
    /**
     * One store instance is shared by every collector, so their records live in the same store.
     */
    private val store = StudyTimeStoreImpl(ctx)

    /**
     * Uploader built once per instance from the overlord base URL and the shared HTTP client, then
     * handed to each collector.
     */
    private val api = StudyTimeUploader(
        ApiService.withScheme(DWConfig.getOverlordBaseUrl(), !AppConfig.isDebug()),
        DWApi.getInstance().getHttpClient(true)
    )

    /**
     * LazyThreadSafetyMode.NONE does no locking, so first access to each collector must come from
     * a single thread or two instances may be built.
     */
    private val recordAudio: StudyTimeCollector<ShortVideoCourseRecord, RecordAudioAction> by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<ShortVideoCourseRecord, RecordAudioAction>(
            store,
            api,
            "video_course_record_audio"
        )
    }
    private val playAudio: StudyTimeCollector<ShortVideoCourseRecord, PlayAudioAction> by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<ShortVideoCourseRecord, PlayAudioAction>(
            store,
            api,
            "video_course_play_audio"
        )
    }
    private val playVideo: StudyTimeCollector<ShortVideoCourseRecord, PlayVideoAction> by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<ShortVideoCourseRecord, PlayVideoAction>(
            store,
            api,
            "video_course_play_video"
        )
    }
    private val stayPage: StudyTimeCollector<ShortVideoCourseRecord, StayPageAction> by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<ShortVideoCourseRecord, StayPageAction>(
            store,
            api,
            "video_course_stay_page"
        )
    }

    /**
     * Getter returns the same lazily built instance on every read; the first read creates it.
     */
    val stayPageCollector: StudyTimeCollector<ShortVideoCourseRecord, StayPageAction>
        get() = stayPage
}
