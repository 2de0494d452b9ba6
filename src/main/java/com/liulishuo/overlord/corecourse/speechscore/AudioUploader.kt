package com.liulishuo.overlord.corecourse.speechscore

import android.content.Context
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.data_event.Business
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel
import com.liulishuo.lingodarwin.center.data_event.useraudio.CoreCourseAudio
import com.liulishuo.lingodarwin.center.data_event.useraudio.Glossary
import com.liulishuo.lingodarwin.center.data_event.useraudio.LevelTest
import com.liulishuo.lingodarwin.center.data_event.useraudio.PlacementTest
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecordListener
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger

/**
 * Builds a per-business audio metadata model for each scored recording and uploads it.
 */
class AudioUploader(context: Context, ums: UmsActionHost) : BaseRecordListener<SentenceMeta, ScorerProcessResult>(context, ums) {

    override fun onRecordStart(meta: SentenceMeta) {
    }

    /**
     * Only a scored take (no error, a result) is uploaded.
     */
    override fun onProcessResult(meta: SentenceMeta, exception: Throwable?, result: ScorerProcessResult?) {
        if (exception != null || result == null) {
            return
        }
        val report = result.report
        val score = report.score
        val model = meta.sentence

        val audioMetaModel = UserAudioMetaModel().apply {
            // Exactly one of the business fields is filled, chosen by the business kind; any other
            // kind throws before anything is uploaded.
            when (meta.businessKind) {
                // Core course audio is keyed by resource id, with an empty trailing argument,
                // while the other kinds use the sentence id.
                Business.Kind.CORE_COURSE -> coreCourse = CoreCourseAudio(
                        meta.activityType,
                        model.actId,
                        CoreCourseAudio.Resource.Kind.AUDIO,
                        model.resourceId,
                        ""
                )
                Business.Kind.LEVEL_TEST -> levelTest = (LevelTest(
                        meta.activityType,
                        model.actId,
                        model.id
                ))
                Business.Kind.PLACMENT_TEST -> placementTest = (PlacementTest(
                        meta.activityType,
                        model.actId,
                        model.id
                ))
                Business.Kind.GLOSSARY -> glossary = (Glossary(
                        meta.activityType,
                        model.actId,
                        model.id
                ))
                else              -> throw IllegalArgumentException("cannot handle this Business Kind: "
                                                                            + meta.index)
            }
            // These fields are shared by all business kinds and are set after the kind-specific
            // field.
            scorerOutput = report.rawReport
            scoreNum = score
            audioFilePath = result.collectFilePath
            spokenText = model.spokenText
            recordDuration = result.durationInMills.toFloat()
        }
        deliverMeta(audioMetaModel)
        CoreCourseLogger.logInfo(this@AudioUploader, "upload user audio, business kind: %s", meta.businessKind)
    }

    /**
     * Records the duration per sentence index, separately from the score upload, once recording
     * finishes without an error.
     */
    override fun onRecordStop(meta: SentenceMeta, exception: Throwable?, duration: Long, outputPath: String?) {
        if (exception != null) {
            return
        }
        val model = meta.sentence
        recordEvent(
            meta.index,
            model.id,
            model.lessonId,
            duration
        )
    }

}
