/*
 * Parcelable heading above bullet points; item type 2 selects the bullet title layout registered
 * in TextTeachingAdapter.
 */
package com.liulishuo.lingodarwin.exercise.present.textteaching

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class BulletPointTitle(val title: String) : Content(), Parcelable {
    override fun getItemType(): Int {
        return 2
    }
}
