/*
 * Holds a dialogue-practice sentence-completion stem and flattens it into a Parcel and back. A
 * Parcel carries no field names, so writeToParcel and StemCreator.createFromParcel must handle the
 * nine values in exactly the same order, and any added or moved field has to change both.
 */
package com.liulishuo.lingodarwin.exercise.dp

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.liulishuo.lingodarwin.exercise.sc.model.SentenceCompletionScoreMetaData

data class DialoguePracticeSCStem(
    var hint: String? = null,
    val text: String,
    val metaData: SentenceCompletionScoreMetaData,
    val scoreModelPath: String?,
    val scoreModelRemoteUrl: String?,
    val audioId: String,
    var ttsAudioUrl: String?,
    var ttsHighlightText: CharSequence?,
    var userAudioPath: String?
) : DialoguePracticeStem() {

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(hint)
        writeString(text)
        // The metadata writes its own fields inline at this position, so createFromParcel reads
        // them back through SentenceCompletionScoreMetaData.CREATOR at the same point.
        metaData.writeToParcel(this, 0)
        writeString(scoreModelPath)
        writeString(scoreModelRemoteUrl)
        writeString(audioId)
        writeString(ttsAudioUrl)
        // TextUtils.writeToParcel keeps the spans of the highlight text, which writeString would
        // drop, and TextUtils.CHAR_SEQUENCE_CREATOR reads it back.
        TextUtils.writeToParcel(ttsHighlightText, this, 0)
        writeString(userAudioPath)
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField val CREATOR: Parcelable.Creator<DialoguePracticeSCStem> = StemCreator
    }

    object StemCreator : Parcelable.Creator<DialoguePracticeSCStem> {
        override fun createFromParcel(source: Parcel): DialoguePracticeSCStem {
            return source.run {
                // Arguments are positional and follow the write order: hint, text, metadata, model
                // path, remote URL, audio id, TTS URL, highlight and user audio path.
                DialoguePracticeSCStem(
                    readString(),
                    readString(),
                    SentenceCompletionScoreMetaData.CREATOR.createFromParcel(this),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<DialoguePracticeSCStem?> = arrayOfNulls(size)
    }
}
