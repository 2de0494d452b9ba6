package com.liulishuo.lingodarwin.dubbingcourse.studytime_stat

import android.content.Context
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.network.ApiService
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.AppConfig
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.model.DubbingCourseSku
import com.liulishuo.studytimestat.model.PlayAudioAction
import com.liulishuo.studytimestat.model.PlayVideoAction
import com.liulishuo.studytimestat.model.RecordAudioAction
import com.liulishuo.studytimestat.model.StayPageAction
import com.liulishuo.studytimestat.upload.StudyTimeUploader
import com.liulishuo.studytimestat.store.StudyTimeStoreImpl
import kotlin.LazyThreadSafetyMode

/**
 * One store and one uploader are shared by four collectors, each keyed by its own name string.
 */
class DubbingStudyTimeCollectors(ctx: Context) {

    private val store: StudyTimeStoreImpl = StudyTimeStoreImpl(ctx)

    private val api: StudyTimeUploader

    init {
        // The second argument is true only in non-debug builds.
        val url = ApiService.buildUrl(DWConfig.getOverlordBaseUrl(), AppConfig.isDebug().not())
        val apiClient = DWApi.getInstance()
                .createClient(true)
        // The client and URL are built once per instance and reused by every collector.
        api = StudyTimeUploader(url, apiClient)
    }

    /**
     * NONE mode does no synchronization, so the first access and all later access must stay on a
     * single thread.
     */
    private val recordAudio by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<DubbingCourseSku, RecordAudioAction>(store, api, "dubbing_course_record_audio")
    }

    private val playAudio by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<DubbingCourseSku, PlayAudioAction>(store, api, "dubbing_course_play_audio")
    }

    private val playVideo by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<DubbingCourseSku, PlayVideoAction>(store, api, "dubbing_course_play_video")
    }

    private val stayPage by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<DubbingCourseSku, StayPageAction>(store, api, "dubbing_course_stay_page")
    }

    /**
     * Public access covers record audio, play video and stay page. playAudio has no accessor.
     */
    val recordAudio2: StudyTimeCollector<DubbingCourseSku, RecordAudioAction>
        get() = recordAudio

    val playVideo2: StudyTimeCollector<DubbingCourseSku, PlayVideoAction>
        get() = playVideo

    val stayPage2: StudyTimeCollector<DubbingCourseSku, StayPageAction>
        get() = stayPage

}
