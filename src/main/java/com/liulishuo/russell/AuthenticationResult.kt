/*
 * Wraps a loosely typed map of authentication fields and exposes typed, nullable properties read
 * from it by delegation, so a missing key gives null. As a Parcelable, it writes the entry count
 * followed by each key and value. The nested creator reads them back in that same order into an
 * insertion-ordered map.
 */
package com.liulishuo.russell

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.LinkedHashMap

@Keep
class AuthenticationResult(
    val map: Map<String, Any?>
) : Parcelable {

    // Missing keys resolve to null instead of throwing.
    private val default: Map<String, Any?> =
        map.withDefault { null }

    val accessToken: String? by default

    val refreshToken: String? by default

    val expiresAtSec: String? by default

    val nick: String? by default

    val avatar: String? by default

    val login: String? by default

    val expiresInSec: Int? by default

    val id: String? by default

    val mobile: String? by default

    val appId: String? by default

    val pwdExist: Boolean? by default

    val isNewRegister: Boolean? by default

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so that createFromParcel knows how many key/value pairs to read,
        // for example 3 followed by three key/value pairs. Each value must be a type that
        // Parcel.writeValue supports.
        parcel.writeInt(map.size)
        map.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeValue(value)
        }
    }

    class AuthenticationResultCreator : Parcelable.Creator<AuthenticationResult> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): AuthenticationResult =
            AuthenticationResult(
                source.readInt().let { valuesCount ->
                    val map = LinkedHashMap<String?, Any?>(valuesCount)
                    repeat(valuesCount) {
                        // readString can return null, so the map is built with nullable keys. It
                        // is then cast without a check to the non-null key type the constructor
                        // expects.
                        map[source.readString()] = source.readValue(Any::class.java.classLoader)
                    }
                    map as Map<String, Any?>
                }
            )

        override fun newArray(size: Int): Array<AuthenticationResult?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthenticationResult> =
            AuthenticationResultCreator()
    }
}
