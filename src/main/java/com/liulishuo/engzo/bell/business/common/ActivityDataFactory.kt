/*
 * Turns a dispatched lesson activity into its ActivityData model. ActivityDataFactory asks
 * ActivitiesDispatcher for the provider registered under the activity's type. It then calls that
 * provider with one ActivityDataProviderArg that bundles the dispatch arguments, the segment view
 * and the segment type. The objects below are such providers: each is a function object from that
 * bundle to one data type. Each only copies fields out of the bundle into that type's static
 * builder, so they hold no state of their own.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import com.liulishuo.engzo.bell.business.process.segment.activity.DispatchArgs
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.engzo.bell.business.bellactivity.wordintonation.WordIntonationData
import com.liulishuo.engzo.bell.business.model.activitydata.BellMCTData
import com.liulishuo.engzo.bell.business.model.activitydata.ConsecutiveLinkingsData
import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupSData
import com.liulishuo.engzo.bell.business.model.activitydata.LossOfPlosionData
import com.liulishuo.engzo.bell.business.model.activitydata.MultipleLinksData
import com.liulishuo.engzo.bell.business.model.activitydata.TeachingVideoData

class ActivityDataFactory {
    /**
     * The provider is chosen by the activity's type; a type without one throws.
     */
    fun createActivityData(
        dispatchArgs: DispatchArgs,
        commonView: SegmentView,
        segmentType: SegmentType.Type
    ): ActivityData {
        // getActivityProvider returns a function rather than data, so the lookup and the build are
        // two steps. The same argument bundle is what every provider below receives.
        return ActivitiesDispatcher.getActivityProvider(dispatchArgs.activity.type).invoke(
            ActivitiesDispatcher.Arg.ActivityDataProviderArg(dispatchArgs, commonView, segmentType)
        )
    }
}

// The activity data providers of the types whose factories stood nowhere, in the form of their
// siblings (e.g. WordPronounDataFactory).
object BellMctDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> BellMCTData {
    /**
     * Passes only the activity, its finish event id and the segment type; neither the segment view
     * nor the trigger meta is read here.
     */
    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg): BellMCTData {
        return BellMCTData.from(
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            segmentType = it.segmentType
        )
    }
}

object ConsecutiveLinkingsDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> ConsecutiveLinkingsData {
    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg): ConsecutiveLinkingsData {
        // On top of the fields every provider passes, lessonId is filled from the segment view's
        // title and the trigger meta comes from the dispatch args.
        return ConsecutiveLinkingsData.fromActivity(
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            lessonId = it.commonView.title(),
            segmentType = it.segmentType,
            triggerMeta = it.dispatchArgs.triggerMeta
        )
    }
}

object IntonationInGroupSDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> IntonationInGroupSData {
    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg): IntonationInGroupSData {
        // Same inputs as ConsecutiveLinkingsDataFactory but without the trigger meta.
        return IntonationInGroupSData.fromActivity(
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            lessonId = it.commonView.title(),
            segmentType = it.segmentType
        )
    }
}

object LossOfPlosionDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> LossOfPlosionData {
    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg): LossOfPlosionData {
        // Same inputs as ConsecutiveLinkingsDataFactory, but this builder is called
        // createFromActivity and names the trigger meta parameter triggerMetaInfo.
        return LossOfPlosionData.createFromActivity(
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            lessonId = it.commonView.title(),
            segmentType = it.segmentType,
            triggerMetaInfo = it.dispatchArgs.triggerMeta
        )
    }
}

object MultipleLinksDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> MultipleLinksData {
    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg): MultipleLinksData {
        // Passes the most inputs of these providers: besides the title as lessonId and the trigger
        // meta, it is the only one here that reads dispatchArgs.practiced.
        return MultipleLinksData.fromActivity(
            lessonId = it.commonView.title(),
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            segmentType = it.segmentType,
            triggerMeta = it.dispatchArgs.triggerMeta,
            practiced = it.dispatchArgs.practiced
        )
    }
}

object TeachingVideoDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> TeachingVideoData {
    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg): TeachingVideoData {
        // Takes the same three inputs as BellMctDataFactory.
        return TeachingVideoData.fromActivity(
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            segmentType = it.segmentType
        )
    }
}

object WordIntonationDataFactory : (ActivitiesDispatcher.Arg.ActivityDataProviderArg) -> WordIntonationData {
    override fun invoke(it: ActivitiesDispatcher.Arg.ActivityDataProviderArg): WordIntonationData {
        // Takes the title as lessonId but no trigger meta, matching IntonationInGroupSDataFactory.
        return WordIntonationData.fromActivity(
            activity = it.dispatchArgs.activity,
            finishActivityEventId = it.dispatchArgs.finishActivityEventId,
            lessonId = it.commonView.title(),
            segmentType = it.segmentType
        )
    }
}
