/*
 * Describes a review item with its id, label, icon and name, flags for unlock, hasFinished and
 * subscribed, and a Content holding nullable lists of videos, expressions and vocabularies. Video
 * and Expression are each made Parcelable by hand. Each writes its strings in declaration order
 * and reads them back in that same order through its CREATOR companion.
 */
package com.liulishuo.lingodarwin.review.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class HiFiveReviewDetailModel(
    val id: String,
    val label: String,
    val icon: String,
    val name: String,
    val unlock: Boolean,
    val hasFinished: Boolean,
    val subscribed: Boolean,
    val content: Content
) : DWRetrofitable {

    /**
     * Each list may be null, which is distinct from being empty; vocabularies reuses the
     * Vocabulary type nested in ReviewDetailModel.Content.
     */
    data class Content(
        val videos: List<Video>?,
        val expressions: List<Expression>?,
        val vocabularies: List<ReviewDetailModel.Content.Vocabulary>?
    ) : DWRetrofitable {
        /**
         * All three fields default to an empty string when a constructor argument is left out.
         */
        data class Video(
            val id: String = "",
            val url: String = "",
            val coverImageUrl: String = ""
        ) : Parcelable, DWRetrofitable {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.run {
                    writeString(id)
                    writeString(url)
                    writeString(coverImageUrl)
                }
            }

            companion object CREATOR : Parcelable.Creator<Video> {
                /**
                 * Reads id, url and coverImageUrl by position, in the order writeToParcel wrote
                 * them.
                 */
                override fun createFromParcel(source: Parcel) = Video(
                    source.readString(),
                    source.readString(),
                    source.readString()
                )

                override fun newArray(size: Int): Array<Video?> = arrayOfNulls(size)
            }
        }

        data class Expression(
            val en: String = "",
            val zh: String = ""
        ) : Parcelable, DWRetrofitable {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.run {
                    writeString(en)
                    writeString(zh)
                }
            }

            companion object CREATOR : Parcelable.Creator<Expression> {
                /**
                 * Reads en then zh, matching the write order in writeToParcel.
                 */
                override fun createFromParcel(source: Parcel) = Expression(
                    source.readString(),
                    source.readString()
                )

                override fun newArray(size: Int): Array<Expression?> = arrayOfNulls(size)
            }
        }
    }
}
