/*
 * Bundles the outcome of a session (config, the user's profile, optional peer info, a title and
 * the report) so it can travel in a Parcel. Each nested part writes itself with its own
 * writeToParcel, and the creator reads them back through each part's CREATOR in the same fixed
 * order. The nullable peer info is preceded by an int presence flag.
 */
package com.liulishuo.lingodarwin.customtocustom.result.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent

data class C2CResult(
    val config: C2CConfig,
    val profile: UserC2CProfile,
    val peerInfo: C2CEvent.PlayerInfo?,
    val sessionTitle: String?,
    val report: C2CEvent.Report
) : Parcelable, DWRetrofitable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is config, profile, peer flag plus optional peer, title, report. Reordering any step
     * here without changing createFromParcel would misread every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.config.writeToParcel(parcel, 0)
        this.profile.writeToParcel(parcel, 0)
        // Writes 1 then the peer data when present and a lone 0 when absent, so the reader knows
        // whether peer bytes follow.
        if (this.peerInfo != null) {
            parcel.writeInt(1)
            this.peerInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null, so a missing title needs no separate flag.
        parcel.writeString(sessionTitle)
        this.report.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<C2CResult> = C2CResultCreator()
    }

    class C2CResultCreator : Parcelable.Creator<C2CResult> {
        override fun createFromParcel(parcel: Parcel): C2CResult {
            return C2CResult(
                config = C2CConfig.CREATOR.createFromParcel(parcel),
                profile = UserC2CProfile.CREATOR.createFromParcel(parcel),
                peerInfo = if (parcel.readInt() != 0) {
                    // Any non-zero flag means peer data follows; 0 skips straight to the title.
                    C2CEvent.PlayerInfo.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                sessionTitle = parcel.readString(),
                report = C2CEvent.Report.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<C2CResult?> {
            return arrayOfNulls(size)
        }
    }
}
