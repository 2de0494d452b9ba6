/*
 * Holds a match's peer, scenario, session and match identifiers and its int codes, and passes them
 * between Android components through Parcel. writeToParcel writes the eight fields in declaration
 * order, and CREATOR rebuilds the object through the Parcel constructor, which reads them back in
 * that same order. toString renders every field as labelled text.
 */
package com.liulishuo.lingodarwin.conversation.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class MatchMsgModel(var peerId: String,
                         var scenarioId: String,
                         var role: Int,
                         var sessionId: String,
                         var matchId: String,
                         var matchType: Int,
                         var matchLogic: Int,
                         var scriptLogic: Int):
        Parcelable, DWRetrofitable{
    /**
     * Reads follow writeToParcel's sequence exactly, so any new field must be added at the same
     * position in both methods.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(peerId)
        writeString(scenarioId)
        writeInt(role)
        writeString(sessionId)
        writeString(matchId)
        writeInt(matchType)
        writeInt(matchLogic)
        writeInt(scriptLogic)
    }

    override fun describeContents() = 0

    /**
     * Replaces the data class's generated toString with a fixed "name: value" layout.
     */
    override fun toString(): String {
        return "MatchMsgModel peerId: $peerId scenarioId: $scenarioId role: $role " +
                "sessionId: $sessionId matchId: $matchId matchType: $matchType " +
                "matchLogic: $matchLogic scriptLogic: $scriptLogic"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchMsgModel> = object : Parcelable.Creator<MatchMsgModel> {
            override fun createFromParcel(source: Parcel): MatchMsgModel = MatchMsgModel(source)
            override fun newArray(size: Int): Array<MatchMsgModel?> = arrayOfNulls(size)
        }
    }
}
