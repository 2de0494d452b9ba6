/*
 * Holds the parcelable lesson data for a word-fragment exercise, built from a course Activity and
 * an asset map. It resolves the picture and audio assets to local URLs, and keeps the fragments
 * together with their in-order concatenation as the expected answer. The translation audio URL is
 * optional.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments

import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WordFragmentsData(val picture: String, val audio: String, val answer: String, val fragments: List<String>,
                        val trAudioUrl: String?):LessonData(),Parcelable {
  companion object {

    /**
     * A missing picture or audio asset ID fails on the `!!` lookup. A null local URL throws
     * IllegalStateException. The fragments must be non-null and non-empty, or checkNotNull throws.
     * The translation audio is null when its asset is absent or has no local URL.
     */
    fun create(activity: Activity, id2Asset: Map<String, Asset>): WordFragmentsData {
      val wordFragments = activity.content.darwin_comprehension.word_fragments
      val pictureResRoot =
          AssetUtils.getLocalURL(id2Asset[wordFragments.picture_id]!!)
              ?: throw IllegalStateException("WordFragment picture must not be null")
      val audioResRoot =
          AssetUtils.getLocalURL(id2Asset[wordFragments.audio_id]!!)
              ?: throw IllegalStateException("WordFragment audio must not be null")
      val fragments = wordFragments.fragment
          ?: throw IllegalStateException("WordFragment fragments must not be null")
      // The answer is all fragments joined in order.
      val answer = checkNotNull(fragments.takeIf { it.isNotEmpty() }?.reduce({ acc, s -> acc + s }))
      return WordFragmentsData(
          pictureResRoot, audioResRoot, answer, fragments, id2Asset[activity.content.darwin_comprehension.tr_audio_id]?.let {
            AssetUtils.getLocalURL(it)
          })
    }
  }
}
