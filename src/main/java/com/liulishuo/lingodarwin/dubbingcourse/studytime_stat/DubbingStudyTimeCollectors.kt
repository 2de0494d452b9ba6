/*
 * Builds the dubbing-course study-time collectors, which all share one StudyTimeStoreImpl and one
 * uploader. The uploader is set up in init with the base URL from DWConfig, whose scheme depends
 * on whether the app is a debug build, and an HTTP client from DWApi. Each collector is created
 * lazily on first access with its own key string. recordAudio2, playVideo2 and stayPage2 expose
 * three of them.
 */
package com.liulishuo.lingodarwin.dubbingcourse.studytime_stat

import android.content.Context
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.network.ApiService
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.payload.DubbingCourseRecord2
import com.liulishuo.studytimestat.payload.PlayAudioAction
import com.liulishuo.studytimestat.payload.PlayVideoAction
import com.liulishuo.studytimestat.payload.RecordAudioAction
import com.liulishuo.studytimestat.payload.StayPageAction
import com.liulishuo.studytimestat.upload.StudyTimeUploader
import com.liulishuo.studytimestat.store.StudyTimeStoreImpl
import kotlin.LazyThreadSafetyMode

class DubbingStudyTimeCollectors(ctx: Context) {

    private val store: StudyTimeStoreImpl = StudyTimeStoreImpl(ctx)

    private val api: StudyTimeUploader

    /**
     * Runs after store is assigned. The lazy collectors are built only on first access after
     * construction, so by then store and api are both set.
     */
    init {
        val url = ApiService.withScheme(DWConfig.getOverlordBaseUrl(), AppConfig.isDebug().not())
        val apiClient = DWApi.getInstance()
                .getHttpClient(true)
        api = StudyTimeUploader(url, apiClient)
    }

    /**
     * NONE skips locking, so the first read of these collectors should come from a single thread;
     * concurrent first reads could each build a separate collector.
     */
    private val recordAudio by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<DubbingCourseRecord2, RecordAudioAction>(store, api, "dubbing_course_record_audio")
    }

    private val playAudio by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<DubbingCourseRecord2, PlayAudioAction>(store, api, "dubbing_course_play_audio")
    }

    private val playVideo by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<DubbingCourseRecord2, PlayVideoAction>(store, api, "dubbing_course_play_video")
    }

    private val stayPage by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<DubbingCourseRecord2, StayPageAction>(store, api, "dubbing_course_stay_page")
    }

    val recordAudio2: StudyTimeCollector<DubbingCourseRecord2, RecordAudioAction>
        get() = recordAudio

    val playVideo2: StudyTimeCollector<DubbingCourseRecord2, PlayVideoAction>
        get() = playVideo

    val stayPage2: StudyTimeCollector<DubbingCourseRecord2, StayPageAction>
        get() = stayPage

}
