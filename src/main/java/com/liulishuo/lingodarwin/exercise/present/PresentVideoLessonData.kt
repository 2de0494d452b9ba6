/*
 * Builds the lesson data for a video presentation: a local video path, an ordered list of clips
 * that each carry a scorable sentence, optional subtitles, an explanation and an optional play
 * window. fromActivity reads the video element from the activity and prepends a placeholder clip
 * unless clip_only is set. It then validates each clip's time range and scorer path, checks the
 * play-control window, and assembles the result. The parcel methods share a fixed field order and
 * use presence flags for the nullable list and the nullable longs.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.ClipSubtitle
import com.liulishuo.lingodarwin.course.assets.VideoAsset
import com.liulishuo.lingodarwin.course.assets.localURL
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBVideoElement
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId
import com.liulishuo.lingodarwin.exercise.present.subtitle.getEndAtOrDefault
import com.liulishuo.lingodarwin.exercise.present.subtitle.getStartAtOrDefault
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

data class PresentVideoLessonData(
    val activityId: String,
    val videoPath: String,
    val videoClips: List<VideoClip>,
    val clipSubtitles: List<ClipSubtitle>?,
    val explain: String?,
    val startAt: Long?,
    val endAt: Long?
) : BaseLessonData(activityId), Parcelable {
    /**
     * The count includes the placeholder clip when one was added; for example, two clips with
     * clip_only false give 3.
     */
    override fun itemCount() = videoClips.size

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(activityId)
            writeString(videoPath)
            writeInt(videoClips.size)
            videoClips.forEach { it.writeToParcel(this, 0) }
            // A null list writes only 0, while an empty list writes 1 and then a size of 0, so the
            // reader can restore either one.
            if (clipSubtitles != null) {
                writeInt(1)
                writeInt(clipSubtitles.size)
                clipSubtitles.forEach {
                    // Subtitles go through writeParcelable and are read back with readParcelable
                    // and this class's loader. Clips, by contrast, are written raw and read with
                    // VideoClip.CREATOR.
                    writeParcelable(it, flags)
                }
            } else {
                writeInt(0)
            }
            writeString(explain)
            // Each nullable long is written as a flag followed by the value only when it is
            // present, so a null value takes a single int.
            if (startAt != null) {
                writeInt(1)
                writeLong(startAt)
            } else {
                writeInt(0)
            }
            if (endAt != null) {
                writeInt(1)
                writeLong(endAt)
            } else {
                writeInt(0)
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<PresentVideoLessonData> {
        /**
         * The reads must follow writeToParcel's order exactly, including the flag-then-count
         * layout for subtitles and the flag-then-value layout for startAt and endAt.
         */
        override fun createFromParcel(src: Parcel): PresentVideoLessonData {
            return PresentVideoLessonData(
                activityId = src.readString()!!,
                videoPath = src.readString()!!,
                videoClips = List(
                    size = src.readInt()
                ) { VideoClip.CREATOR.createFromParcel(src) },
                clipSubtitles = if (src.readInt() != 0) {
                    List(src.readInt()) {
                        src.readParcelable<ClipSubtitle>(PresentVideoLessonData::class.java.classLoader)!!
                    }
                } else {
                    null
                },
                explain = src.readString(),
                startAt = if (src.readInt() != 0) src.readLong() else null,
                endAt = if (src.readInt() != 0) src.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<PresentVideoLessonData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * A zero-length clip with an empty sentence. The same companion instance is placed at
         * index 0 of every lesson built without clip_only.
         */
        val placeholderClip = VideoClip(
            resourceId = "placeHolder",
            startAt = 0,
            endAt = 0,
            scorableSentence = ScorableSentence.createEmpty()
        )

        @JvmField
        val CREATOR: Parcelable.Creator<PresentVideoLessonData> = ParcelCreator()

        @Throws(IllegalStateException::class)
        fun fromActivity(
            pbActivity: Activity,
            map: Map<String, Asset>
        ): PresentVideoLessonData {

            // The cast throws if the video id has no map entry or maps to a non-video asset.
            val videoAsset = map[pbActivity.content.darwin_presentation.video.video_element.video_id] as VideoAsset
            val videoPath = videoAsset.localURL

            val presentationAsset = pbActivity.content.darwin_presentation.video.video_element
            val playControl = pbActivity.content.darwin_presentation.video.video_element.play_control
            val videoClips = mutableListOf<VideoClip>()

            // A missing play control or a missing clip_only both count as false, so the
            // placeholder is added.
            val clipOnly = playControl?.clip_only ?: false

            if (!clipOnly) {
                // Unless only clips are used, a placeholder clip comes first
                videoClips.add(placeholderClip)
            }

            val videoClipItem = presentationAsset.clips.map {
                // A clip may have zero length (start equal to end), but start 500 with end 300 is
                // rejected, as is any negative start.
                if (it.getStartAtOrDefault() < 0) throw IllegalArgumentException("start_at < 0")
                if (it.getStartAtOrDefault() > it.getEndAtOrDefault()) throw IllegalArgumentException("start_at > end_at")

                // The scorer is found by the clip's scorer_filename. Only the local path is
                // mandatory; the remote URL may be null.
                val pbScorerAsset = map[it.scorer_filename]
                val scorerModelLocalUrl: String? =
                    pbScorerAsset?.localURL
                val scorerModelUrl: String? = map[it.scorer_filename]?.url?.toString()

                if (scorerModelLocalUrl == null) {
                    throw IllegalStateException("PresentVideoFragment scorer model path must be not null")
                }

                VideoClip(
                    resourceId = it.resource_id,
                    startAt = it.getStartAtOrDefault().toLong(),
                    endAt = it.getEndAtOrDefault().toLong(),
                    scorableSentence = ScorableSentence.createFiltered(
                        it.text,
                        it.spoken_text,
                        scorerModelLocalUrl,
                        scorerModelUrl
                    )
                )
            }

            videoClips.addAll(videoClipItem)

            // The window is checked only when endAt is positive. For example, start 2000 with end
            // 1000 is rejected, while start -5 with end 0 passes because endAt is 0.
            if (playControl != null) {
                val startAt = playControl.startAtOf()
                val endAt = playControl.endAtOf()
                if (endAt > 0 && (startAt < 0 || endAt < startAt)
                ) {
                    throw IllegalArgumentException("placeHolder video startAt:$startAt,endAt:$endAt is illegal")
                }
            }

            // An empty local video path throws IllegalArgumentException here, after all the clips
            // have been built.
            require(videoPath.isNotEmpty())

            // startAt and endAt are null only when there is no play control. If the play control
            // exists but a field is unset, that field becomes 0.
            return PresentVideoLessonData(
                activityId = pbActivity.getStringActivityId(),
                videoPath = videoPath,
                videoClips = videoClips,
                clipSubtitles = videoAsset.clipSubtitles,
                explain = pbActivity.content.darwin_presentation.explanation,
                startAt = playControl?.startAtOf()?.toLong(),
                endAt = playControl?.endAtOf()?.toLong()
            )
        }

        /**
         * An unset start_at or end_at defaults to 0, which the window check above treats as open.
         */
        private fun PBVideoElement.PlayControl.startAtOf() = start_at ?: 0

        private fun PBVideoElement.PlayControl.endAtOf() = end_at ?: 0
    }
}
