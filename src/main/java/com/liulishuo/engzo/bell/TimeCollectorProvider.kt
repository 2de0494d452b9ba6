/*
 * Supplies the Bell module's four study-time collectors, one for each kind of action: recorded
 * audio, played audio, played video and page stays. All four share the one local store and the one
 * uploader built in init. Each collector is created only on first access to its public property,
 * and each gets its own name string.
 */
package com.liulishuo.engzo.bell

import android.content.Context
import com.liulishuo.engzo.bell.business.mvp.StudyTimeCollectorProvider
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.network.ApiService
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.studytimestat.payload.PlayAudioAction
import com.liulishuo.studytimestat.payload.PlayVideoAction
import com.liulishuo.studytimestat.payload.RecordAudioAction
import com.liulishuo.studytimestat.payload.StayPageAction
import com.liulishuo.studytimestat.store.StudyTimeStoreImpl
import com.liulishuo.studytimestat.upload.StudyTimeUploader
import kotlin.LazyThreadSafetyMode

class TimeCollectorProvider(ctx: Context) : StudyTimeCollectorProvider {
    private val store: StudyTimeStoreImpl
    private val apiClient: StudyTimeUploader

    /**
     * Set before the lazy collectors below, which read store and apiClient on first access.
     */
    init {
        store = StudyTimeStoreImpl(ctx)
        // The uploader's base URL comes from DWConfig's Overlord setting, its second flag is the
        // opposite of the debug setting, and the HTTP client comes from the shared DWApi instance.
        apiClient = StudyTimeUploader(ApiService.withScheme(DWConfig.getOverlordBaseUrl(), !AppConfig.isDebug()),
                DWApi.getInstance().getHttpClient(true))
    }

    /**
     * activityCollector gives the record-audio collector, planCollector play audio, pageCollector
     * play video and wordCollector stay page, so a caller picks the action type by the property it
     * reads.
     */
    override val activityCollector: StudyTimeCollector<BellCourseRecord, RecordAudioAction>
        get() = recordAudio

    /**
     * Mode NONE takes no lock, so first access to each collector should come from a single thread;
     * two threads racing on first access can each build a collector.
     */
    private val recordAudio: StudyTimeCollector<BellCourseRecord, RecordAudioAction> by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<BellCourseRecord, RecordAudioAction>(
            store,
            apiClient,
            "bell_record_audio"
        )
    }
    override val planCollector: StudyTimeCollector<BellCourseRecord, PlayAudioAction>
        get() = playAudio

    private val playAudio: StudyTimeCollector<BellCourseRecord, PlayAudioAction> by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<BellCourseRecord, PlayAudioAction>(
            store,
            apiClient,
            "bell_play_audio"
        )
    }
    override val pageCollector: StudyTimeCollector<BellCourseRecord, PlayVideoAction>
        get() = playVideo

    private val playVideo: StudyTimeCollector<BellCourseRecord, PlayVideoAction> by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<BellCourseRecord, PlayVideoAction>(
            store,
            apiClient,
            "bell_play_video"
        )
    }
    override val wordCollector: StudyTimeCollector<BellCourseRecord, StayPageAction>
        get() = stayPage

    private val stayPage: StudyTimeCollector<BellCourseRecord, StayPageAction> by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<BellCourseRecord, StayPageAction>(
            store,
            apiClient,
            "bell_stay_page"
        )
    }
}
