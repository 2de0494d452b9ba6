package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.bellactivity.wordintonation.WordIntonationData
import com.liulishuo.engzo.bell.business.model.activitydata.BellMCTData
import com.liulishuo.engzo.bell.business.model.activitydata.ConsecutiveLinkingsData
import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupSData
import com.liulishuo.engzo.bell.business.model.activitydata.LossOfPlosionData
import com.liulishuo.engzo.bell.business.model.activitydata.MultipleLinksData
import com.liulishuo.engzo.bell.business.model.activitydata.TeachingVideoData
import com.liulishuo.engzo.bell.business.process.ProcessCallback
import com.liulishuo.engzo.bell.business.process.segment.SegmentListener
import com.liulishuo.engzo.bell.proto.bell_course.Activity

/**
 * The members below are lambdas named like types, so this suppression keeps the capitalised names
 * free of naming warnings.
 */
@Suppress("FunctionName")
internal object ActivitiesDispatcher {

    private val WordIntonationRichText = { it: Activity -> it.word_intonation.rich_text }
    /**
     * A missing shadowing flag on the protobuf message counts as false, so callers always get a
     * non-null Boolean.
     */
    private val WordIntonationShadowing = { it: Activity -> it.word_intonation.shadowing ?: false }
    /**
     * The audio id is resolved through findAudio against the whole activity, since the sub-message
     * holds only the id.
     */
    private val WordIntonationAudio = { it: Activity ->
        val audioId = it.word_intonation.audio_id
        findAudio(it, audioId)
    }
    /**
     * These are extension-function values on SegmentListener, so a dispatcher can call
     * listener.SegmentRefreshedAction(callback) without knowing the listener type.
     */
    private val SegmentRefreshedAction: SegmentListener.(ProcessCallback) -> Unit = {
        onSegmentRefreshed(it)
    }
    private val SegmentAttachedAction: SegmentListener.(ProcessCallback) -> Unit = {
        onSegmentAttached(it)
    }
    private val SegmentDetachedAction: SegmentListener.(ProcessCallback) -> Unit = {
        onSegmentDetached(it)
    }
    private val WordIntonationDataFactory = { it: ActivityTypeEntry.SegmentContext ->
        WordIntonationData.from(
                it.activityInfo.activity,
                it.activityInfo.finishActivityEventId,
                it.courseInfo.courseId,
                it.segmentType
        )
    }
    private val SegmentUpdatedAction: SegmentListener.(ProcessCallback) -> Unit = {
        onSegmentUpdated(it)
    }
    private val SegmentRestoredAction: SegmentListener.(ProcessCallback) -> Unit = {
        onSegmentRestored(it)
    }
    private val SegmentStartedAction: SegmentListener.(ProcessCallback) -> Unit = {
        onSegmentStarted(it)
    }
    private val ConsecutiveLinkingsRichText = { it: Activity ->
        it.consecutive_linkings.rich_text
    }
    private val ConsecutiveLinkingsShadowing = { it: Activity ->
        it.consecutive_linkings.shadowing ?: false
    }
    private val ConsecutiveLinkingsAudio = { it: Activity ->
        val audioId = it.consecutive_linkings.audio_id
        findAudio(it, audioId)
    }
    /**
     * Consecutive linkings, loss of plosion and multiple links pass triggerMeta, while word
     * intonation and intonation in group do not.
     */
    private val ConsecutiveLinkingsDataFactory = { it: ActivityTypeEntry.SegmentContext ->
        ConsecutiveLinkingsData.from(
                it.activityInfo.activity,
                it.activityInfo.finishActivityEventId,
                it.courseInfo.courseId,
                it.segmentType,
                it.activityInfo.triggerMeta
        )
    }

    private val IntonationInGroupSDataFactory = { it: ActivityTypeEntry.SegmentContext ->
        IntonationInGroupSData.from(
                it.activityInfo.activity,
                it.activityInfo.finishActivityEventId,
                it.courseInfo.courseId,
                it.segmentType
        )
    }

    private val MultipleLinksRichText = { it: Activity -> it.multiple_linkings.rich_text }
    /**
     * Word pronoun has rich text and shadowing accessors but no audio accessor.
     */
    private val WordPronounShadowing = { it: Activity ->
        it.word_pronoun.shadowing ?: false
    }
    private val MultipleLinksShadowing = { it: Activity ->
        it.multiple_linkings.shadowing ?: false
    }
    private val MultipleLinksAudio = { it: Activity ->
        val audioId = it.multiple_linkings.audio_id
        findAudio(it, audioId)
    }
    /**
     * MultipleLinksData.from takes courseId first and also receives practiced, unlike the other
     * factories; keep this argument order if the signature changes.
     */
    private val MultipleLinksDataFactory = { it: ActivityTypeEntry.SegmentContext ->
        MultipleLinksData.from(
                it.courseInfo.courseId,
                it.activityInfo.activity,
                it.activityInfo.finishActivityEventId,
                it.segmentType,
                it.activityInfo.triggerMeta,
                it.activityInfo.practiced
        )
    }

    /**
     * Reducing pronoun has only a rich text accessor here, with no shadowing, audio or data
     * factory.
     */
    private val ReducingPronounRichText = { it: Activity -> it.reducing_pronoun.rich_text }

    private val LossOfPlosionRichText = { it: Activity -> it.loss_of_plosion.rich_text }
    private val WordPronounRichText = { it: Activity -> it.word_pronoun.rich_text }
    private val LossOfPlosionShadowing = { it: Activity -> it.loss_of_plosion.shadowing ?: false }
    private val LossOfPlosionAudio = { it: Activity ->
        val audioId = it.loss_of_plosion.audio_id
        findAudio(it, audioId)
    }
    private val LossOfPlosionDataFactory = { it: ActivityTypeEntry.SegmentContext ->
        LossOfPlosionData.from(
                it.activityInfo.activity,
                it.activityInfo.finishActivityEventId,
                it.courseInfo.courseId,
                it.segmentType,
                it.activityInfo.triggerMeta
        )
    }

    private val BellMctAudio = { it: Activity ->
        val audioId = it.bell_mct.audio_id
        findAudio(it, audioId)
    }
    /**
     * BellMCTData is built without a course id, so this factory reads only activity info and
     * segment type from the context.
     */
    private val BellMCTDataFactory = { it: ActivityTypeEntry.SegmentContext ->
        BellMCTData.from(
                it.activityInfo.activity,
                it.activityInfo.finishActivityEventId,
                it.segmentType
        )
    }

    /**
     * Like the MCT factory, teaching video data takes no course id.
     */
    private val TeachingVideoDataFactory = { it: ActivityTypeEntry.SegmentContext ->
        TeachingVideoData.from(
                it.activityInfo.activity,
                it.activityInfo.finishActivityEventId,
                it.segmentType
        )
    }

}
