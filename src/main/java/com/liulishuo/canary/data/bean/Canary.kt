/*
 * Holds one update package's details (download link, notes, version, hash and flags) and lets it
 * pass through an Android Parcel. writeToParcel writes the fields in a fixed order, and CREATOR
 * reads them back in that same order.
 */
package com.liulishuo.canary.data.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Canary(
    /* apk 的下载链接 */
    val packageUrl: String,
    /* 更新说明 */
    val description: String,
    /* 是否可放弃安装 */
    val isCancelable: Boolean,
    /* 版本名称 */
    val version: String,
    /* 版本号 */
    val versionCode: Int,
    /* 文件哈希值 */
    val packageMd5: String,
    /* 是否应接受安装 */
    val isAccept: Boolean
) : Parcelable {

    /**
     * Field order here must match the read order in createFromParcel; reordering either side
     * shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.packageUrl)
        parcel.writeString(this.description)
        // Booleans travel as ints, 1 for true and 0 for false; reading treats any nonzero value as
        // true.
        parcel.writeInt(if (this.isCancelable) 1 else 0)
        parcel.writeString(this.version)
        parcel.writeInt(this.versionCode)
        parcel.writeString(this.packageMd5)
        parcel.writeInt(if (this.isAccept) 1 else 0)
    }

    override fun describeContents() = 0

    /* 应用更新包文件名称 */
    fun getFileName(appId: String) = "$appId-$version-$versionCode.apk"

    companion object CREATOR : Parcelable.Creator<Canary> {

        override fun createFromParcel(parcel: Parcel): Canary {
            return Canary(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Canary?> = arrayOfNulls(size)
    }
}
