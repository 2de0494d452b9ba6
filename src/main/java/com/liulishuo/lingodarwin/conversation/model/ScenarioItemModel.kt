/*
 * Describes one item of a scenario: its position, role, chat type, original and translated text,
 * media URLs, an optional RecordMsgModel, an id and a guide flag. It is Parcelable, and
 * ScenarioModel reads and writes lists of it through its CREATOR.
 */
package com.liulishuo.lingodarwin.conversation.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class ScenarioItemModel() : Parcelable, DWRetrofitable {
    var position: Int? = null
    var role: Int? = null
    /**
     * Unlike the nullable fields around it, chatType is non-null and defaults to 0.
     */
    var chatType: Int = 0
    var originalContent: String? = null
    var translateContent: String? = null
    var audioUrl: String? = null
    var imgUrl: String? = null
    var recordMsgModel: RecordMsgModel? = null
    var id: Int? = null

    var isGuide = false

    constructor(source: Parcel) : this() {

    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    /**
     * Leaves out translateContent, audioUrl, imgUrl and id.
     */
    override fun toString(): String {
        return "ScenarioItemModel position: $position chatType: $chatType role: $role isGuide: $isGuide originalContent: $originalContent recordMsgModel: $recordMsgModel"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScenarioItemModel> = object : Parcelable.Creator<ScenarioItemModel> {
            override fun createFromParcel(source: Parcel): ScenarioItemModel = ScenarioItemModel(source)
            override fun newArray(size: Int): Array<ScenarioItemModel?> = arrayOfNulls(size)
        }
    }
}
