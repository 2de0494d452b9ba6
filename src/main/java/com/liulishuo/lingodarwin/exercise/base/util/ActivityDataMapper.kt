/*
 * Converts a protobuf Activity into ActivityData. retrieveAssets first builds a map from resource
 * id to Asset out of the content's audios, pictures, videos and scorers. parseActivity then picks
 * a factory by category, fills in the id, type, session index and config, and attaches the assets.
 * map either turns failures into null or rethrows them, depending on ExerciseConfig flags.
 * Subclasses can override map and the onDataMapDone hook.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AudioAsset
import com.liulishuo.lingodarwin.course.assets.ScorerAsset
import com.liulishuo.lingodarwin.course.assets.VideoAsset
import com.liulishuo.lingodarwin.exercise.ExerciseConfig
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.present.subtitle.toClipSubtitle
import java.net.URL

open class ActivityDataMapper {
    private val TAG = "ActivityDataMapping"

    /**
     * Returns null when config says to ignore an unsupported or malformed activity. Only content
     * errors go to the crash reporter.
     */
    open fun map(activity: Activity): ActivityData? {
        return try {
            // onDataMapDone runs only after a successful parse.
            parseActivity(activity).also {
                onDataMapDone(activity)
            }
        } catch (e: NotSupportActivityException) {
            // This catch must stay before the IllegalArgumentException one because
            // NotSupportActivityException is its subclass. If they were swapped, unsupported
            // activities would be crash-reported as content errors.
            if (ExerciseConfig.isNotIgnoreNotSupportActivity()) {
                throw e
            }
            return null
        } catch (e: IllegalArgumentException) {
            if (ExerciseConfig.isNotIgnoreContentErrorActivity()) {
                throw e
            }
            CrashReporter2.report(e)
            return null
        }
    }

    protected open fun onDataMapDone(activity: Activity) {
        ExerciseLogger.info(TAG, "onDataMapDone")
    }

    /**
     * Every other exception, including a malformed asset URL, is wrapped in an
     * IllegalArgumentException carrying the id, type and category. map then treats it as a content
     * error.
     */
    private fun parseActivity(activity: Activity): ActivityData =
            try {
                val assetMap = retrieveAssets(activity)
                with(activity) {
                    // A null category counts as UNKNOWN, which is rejected as unsupported. A null
                    // id becomes an empty id in the message.
                    when (category ?: ActivityCategory.Enum.UNKNOWN) {
                        ActivityCategory.Enum.PRESENTATION -> ActivityDataFactory2.createActivityData(this, assetMap)
                        ActivityCategory.Enum.COMPREHENSION,
                        ActivityCategory.Enum.LEVEL_TEST,
                        ActivityCategory.Enum.PLACEMENT_TEST -> ActivityDataFactory.toActivityData(this, assetMap)
                        ActivityCategory.Enum.UNKNOWN -> throw NotSupportActivityException(
                                id?.toString() ?: "", ActivityCategory.Enum.UNKNOWN.name)
                    }
                }.apply {
                    // These fields are set after the factory returns, so the proto's values win
                    // over anything the factory set.
                    activityId = activity.getStringActivityId()
                    activityType = activity.getActivityType()
                    // A missing index defaults to 0.
                    indexInSession = if (activity.index_in_session == null) 0 else activity.index_in_session
                    config = ActivityConfig.Builder.fromProto(activity.config,
                            ActivityType.Enum.fromValue(activity.getActivityType()))

                    attachAssets(this, assetMap)
                }
            } catch (e: NotSupportActivityException) {
                ExerciseLogger.debug(TAG, e.toString())
                throw e
            } catch (e: Exception) {
                val ex = IllegalArgumentException("message:${e}\n" +
                        "parse activity error id = ${activity.id.toULong()} type = ${ActivityType.Enum.fromValue(activity.getActivityType())} category = ${activity.category?.name}", e)
                ExerciseLogger.error(TAG, ex, "content parse error")
                throw ex
            }

    /**
     * Audios, pictures and videos share one key space, so a later entry with the same resource id
     * replaces an earlier one. A missing audio duration becomes 0.
     */
    private fun retrieveAssets(activity: Activity): Map<String, Asset> {
        return HashMap<String, Asset>().apply {
            activity.content
                    .asset?.also {
                        it.audios?.forEach { audio ->
                            put(audio.resource_id, AudioAsset(URL(audio.url),
                                    audio.chksum,
                                    audio.text,
                                    audio.rich_text,
                                    audio.duration ?: 0))

                            ExerciseLogger.info(TAG,
                                    "retrieveAssetMapFromActivity resource id: ${audio.resource_id}, url: ${audio.url}, checksum: ${audio.chksum})")
                            // The scorer goes into the same map under resource_id plus "_scorer",
                            // so it does not overwrite the audio.
                            if (audio.scorer_url != null) {
                                ScorerRegistry.putScorer(audio.resource_id, ScorerAsset(remoteURL = URL(audio.scorer_url), md5 = audio.chksum, text = audio.text, spokenText = audio.spoken_text), this)
                            }
                        }
                        it.pictures?.forEach { pic ->
                            put(pic.resource_id, Asset(URL(pic.url), pic.chksum))
                            ExerciseLogger.info(TAG,
                                    "retrieveAssetMapFromActivity resource id: ${pic.resource_id}, url: ${pic.url}, checksum: ${pic.chksum})")
                        }
                        it.videos?.forEach { video ->
                            put(video.resource_id, VideoAsset(URL(video.url),
                                    video.chksum,
                                    video.clips?.map { clip ->
                                        clip.toClipSubtitle()
                                    }))
                            ExerciseLogger.info(TAG,
                                    "retrieveAssetMapFromActivity resource id: ${video.resource_id}, url: ${video.url}, checksum: ${video.chksum})")
                            // Video scorers are keyed by filename and carry no checksum.
                            video.scorers.forEach { scorer ->
                                put(scorer.filename, Asset(URL(scorer.url), null))
                                ExerciseLogger.info(TAG,
                                        "retrieveAssetMapFromActivity resource id: ${scorer.filename}, url: ${scorer.url}, checksum: null)")
                            }
                        }
                    }
        }
    }

    /**
     * Map keys are dropped and only the asset values are added to the data.
     */
    private fun attachAssets(data: ActivityData, assetMap: Map<String, Asset>) {
        assetMap.takeIf { it.isNotEmpty() }
                ?.run {
                    forEach { (_, asset) ->
                        data.addAsset(asset)
                    }
                }
    }
}
