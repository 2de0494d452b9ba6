/*
 * Carries a lesson's preparation content, which is guide text and title, a picture, a titled
 * phrase list, and course, unit and own ids. It can travel through both Android Parcel and Java
 * serialization. The parcel constructor reads fields in the same order writeToParcel writes them,
 * and CREATOR sends Android's unparceling through that constructor. Every field is nullable and
 * starts as null, so a model built with the no-argument constructor is fully empty.
 */
package com.liulishuo.overlord.course.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.model.course.PhraseModel
import java.io.Serializable

class PrepareLessonModel() : Parcelable, Serializable {

    var guideText: String? = null
    var guideTitle: String? = null
    var picture: String? = null
    var phrases: List<PhraseModel>? = null
    var phrasesTitle: String? = null
    var courseId: String? = null
    var unitId: String? = null
    var id: String? = null
    var title: String? = null

    /**
     * Reads must follow writeToParcel's field order exactly, because swapping two lines in only
     * one place shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        guideText = parcel.readString()
        guideTitle = parcel.readString()
        picture = parcel.readString()
        // If writeToParcel saw a null phrase list, writeTypedList stored a negative count and this
        // returns null, so null survives the round trip.
        phrases = parcel.createTypedArrayList(PhraseModel.CREATOR)
        phrasesTitle = parcel.readString()
        courseId = parcel.readString()
        unitId = parcel.readString()
        id = parcel.readString()
        title = parcel.readString()
    }

    /**
     * id and title default to null, so callers can build a model without them.
     */
    constructor(guideText: String?, guideTitle: String?, picture: String?, phrases: List<PhraseModel>?,
                phrasesTitle: String?, courseId: String?, unitId: String?, id: String? = null,
                title: String? = null) : this() {
        this.guideText = guideText
        this.guideTitle = guideTitle
        this.picture = picture
        this.phrases = phrases
        this.phrasesTitle = phrasesTitle
        this.courseId = courseId
        this.unitId = unitId
        this.id = id
        this.title = title
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guideText)
        parcel.writeString(guideTitle)
        parcel.writeString(picture)
        parcel.writeTypedList(phrases)
        parcel.writeString(phrasesTitle)
        parcel.writeString(courseId)
        parcel.writeString(unitId)
        parcel.writeString(id)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<PrepareLessonModel> {
        override fun createFromParcel(parcel: Parcel): PrepareLessonModel {
            return PrepareLessonModel(parcel)
        }

        override fun newArray(size: Int): Array<PrepareLessonModel?> {
            return arrayOfNulls(size)
        }
    }
}
