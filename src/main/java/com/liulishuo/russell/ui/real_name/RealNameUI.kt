/*
 * Describes which real-name screen to show as one parcelable value: each factory fills a different
 * set of nullable fields, and fold turns that set into a call to exactly one of five handlers.
 * writeToParcel and CREATOR must handle the fields in the same fixed order, with presence flags
 * for the two non-String nullables, so the value survives a Parcel round trip.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.liulishuo.russell.ui.setSource

@Keep
data class RealNameUI(
    val eulaIntent: Intent? = null,
    val mobile: String? = null,
    val msg: String? = null,
    val verified: Boolean? = null,
    val login: Login? = null
): Parcelable {
    companion object {
        fun ofEula(eulaIntent: Intent, verified: Boolean) = RealNameUI(eulaIntent = eulaIntent, verified = verified)

        fun ofMobile(mobile: String, msg: String, verified: Boolean) = RealNameUI(mobile = mobile, msg = msg, verified = verified)

        fun ofMessage(msg: String, verified: Boolean) = RealNameUI(msg = msg, verified = verified)

        fun ofVerified(verified: Boolean) = RealNameUI(verified = verified)

        /** The plain real-name screens, of a user whose real name is [verified] or not (as [ofVerified]). */
        fun create(verified: Boolean) = ofVerified(verified)

        /**
         * Besides setting login, this passes "10" to setSource on the new instance's authLogger.
         */
        fun ofLogin(login: Login) = RealNameUI(login = login).apply {
            authLogger.setSource("10")
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<RealNameUI> {
            override fun createFromParcel(p0: Parcel) =
            RealNameUI(
                p0.readParcelable<Intent>(RealNameUI::class.java.classLoader),
                p0.readString(),
                p0.readString(),
                if (p0.readInt() != 0) p0.readInt() != 0 else null,
                if (p0.readInt() != 0) Login.CREATOR.createFromParcel(p0) else null
            )

            override fun newArray(p0: Int) = arrayOfNulls<RealNameUI>(p0)
        }
    }

    /**
     * Branches are tried top to bottom, so an Intent wins over everything and mobile plus msg wins
     * over msg plus verified; for example, ofMobile("m", "hi", true) reaches rebind, not expiring.
     * When nothing matches, realName receives verified == true, so a null verified arrives as
     * false.
     */
    inline fun <T> fold(eula: (Intent) -> T, rebind: (String, String) -> T, expiring: (String, Boolean) -> T, realName: (Boolean) -> T, login: (Login) -> T): T =
        when {
            eulaIntent != null -> eula(eulaIntent)
            mobile != null && msg != null -> rebind(mobile, msg)
            msg != null && this.verified != null -> expiring(msg, this.verified)
            this.login != null -> login(this.login)
            else -> realName(this.verified == true)
        }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(eulaIntent, flags)
        dest.writeString(mobile)
        dest.writeString(msg)
        // verified is written as a presence int followed by its value: null gives 0, false gives 1
        // then 0, and true gives 1 then 1. CREATOR reads them back in that order.
        if (verified != null) {
            dest.writeInt(1)
            dest.writeInt(if (verified) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        // login uses the same flag-then-content layout and is read back through Login.CREATOR.
        if (login != null) {
            dest.writeInt(1)
            login.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }
}
