/*
 * Handles scorer callbacks for a spoken sentence. On a successful score, it builds a
 * UserAudioMetaModel with the raw report, score, collected file path, spoken text and duration. It
 * tags the model with an identifier object chosen by the session's business kind, then delivers it
 * and logs the kind. On a successful recording, it records an event with the sentence index,
 * sentence id, lesson id and duration.
 */
package com.liulishuo.overlord.corecourse.speechscore

import android.content.Context
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.data_event.Business
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel
import com.liulishuo.lingodarwin.center.data_event.useraudio.CoreCourseAudio
import com.liulishuo.lingodarwin.center.data_event.useraudio.Glossary
import com.liulishuo.lingodarwin.center.data_event.useraudio.LevelTest
import com.liulishuo.lingodarwin.center.data_event.useraudio.PlacementTest
import com.liulishuo.lingodarwin.center.recorder.base.SimpleProcessListener
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger

class AudioUploader(context: Context, ums: UmsActionHost) : SimpleProcessListener<SentenceMeta, ScorerProcessResult>(context, ums) {

    override fun onProcessSuccess(meta: SentenceMeta, result: ScorerProcessResult) {
        super.onProcessSuccess(meta, result)

        val report = result.report
        val score = report.score
        val model = meta.sentence

        val audioMetaModel = UserAudioMetaModel().apply {
            // A supported kind fills exactly one of coreCourse, levelTest, placementTest or
            // glossary. Core course uses the resource id and the AUDIO resource kind, and the
            // other three use the sentence id.
            when (meta.businessKind) {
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
            scorerOutput = report.rawReport
            scoreNum = score
            audioFilePath = result.collectFilePath
            spokenText = model.spokenText
            // The Long duration in milliseconds is stored as a Float, so 1500 becomes 1500.0.
            recordDuration = result.durationInMills.toFloat()
        }
        deliverMeta(audioMetaModel)
        CoreCourseLogger.logInfo(this@AudioUploader, "upload user audio, business kind: %s", meta.businessKind)
    }

    override fun onRecordSuccess(meta: SentenceMeta, duration: Long) {
        super.onRecordSuccess(meta, duration)
        val model = meta.sentence
        recordEvent(
            meta.index,
            model.id,
            model.lessonId,
            duration
        )
    }

}
