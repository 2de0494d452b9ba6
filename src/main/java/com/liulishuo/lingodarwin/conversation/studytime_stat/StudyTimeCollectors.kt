/*
 * Builds the study-time collectors for conversations. Every collector shares one local store and
 * one uploader that points at the configured base URL. Each collector is tagged with its own name
 * and is created only when it is first read, then cached.
 */
package com.liulishuo.lingodarwin.conversation.studytime_stat

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.network.ApiService
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.studytimestat.payload.ConversationRecord
import com.liulishuo.studytimestat.payload.PlayAudioAction
import com.liulishuo.studytimestat.payload.PlayVideoAction
import com.liulishuo.studytimestat.payload.RecordAudioAction
import com.liulishuo.studytimestat.payload.StayPageAction
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.store.StudyTimeStoreImpl
import com.liulishuo.studytimestat.upload.StudyTimeUploader

class StudyTimeCollectors(ctx: Context) {
    private val store = StudyTimeStoreImpl(ctx)

    /**
     * The flag passed to withScheme is false in debug builds and true otherwise. The HTTP client
     * comes from the DWApi singleton.
     */
    private val studyTimeClient: StudyTimeUploader = StudyTimeUploader(
            ApiService.withScheme(DWConfig.getOverlordBaseUrl(), !AppConfig.isDebug()),
            DWApi.getInstance().getHttpClient(true))

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the first read is expected on a single thread.
     * Every later read returns the same instance.
     */
    private val recordAudio by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<ConversationRecord, RecordAudioAction>(store, studyTimeClient, "conversation_record_audio")
    }

    private val playAudio by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<ConversationRecord, PlayAudioAction>(store, studyTimeClient, "conversation_play_audio")
    }

    private val playVideo by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<ConversationRecord, PlayVideoAction>(store, studyTimeClient, "conversation_play_video")
    }

    private val stayPage by lazy(LazyThreadSafetyMode.NONE) {
        StudyTimeCollector<ConversationRecord, StayPageAction>(store, studyTimeClient, "conversation_stay_page")
    }

    /**
     * These getters return the cached collectors, so repeated calls share one instance and its
     * store.
     */
    fun getRecordAudio4() = recordAudio
    fun getStayPage4() = stayPage

}
