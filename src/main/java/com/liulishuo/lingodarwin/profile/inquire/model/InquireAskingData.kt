/*
 * Pairs a question and an answer and flattens both into one parcel, each writing its own fields
 * back to back.
 */
package com.liulishuo.lingodarwin.profile.inquire.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class InquireAskingData(val question: Question, val answer: Answer) : Parcelable, DWRetrofitable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Question fields go before answer fields; createFromParcel reads them in this same order,
        // otherwise every value lands in the wrong field.
        question.writeToParcel(parcel, describeContents())
        answer.writeToParcel(parcel, describeContents())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InquireAskingData> = InquireAskingDataCreator()
    }
}

class InquireAskingDataCreator : Parcelable.Creator<InquireAskingData> {
    override fun createFromParcel(parcel: Parcel): InquireAskingData? {
        val question = Question.CREATOR.createFromParcel(parcel)
        val answer = Answer.CREATOR.createFromParcel(parcel)
        return InquireAskingData(question, answer)
    }

    /**
     * Creates an array of nulls of the given size.
     */
    override fun newArray(size: Int) = arrayOfNulls<InquireAskingData?>(size)
}
