/*
 * Parcelable bullet-point list item; item type 3 selects the bullet-point layout registered in
 * TextTeachingAdapter.
 */
package com.liulishuo.lingodarwin.exercise.present.textteaching

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class BulletPoint(val bulletPoints: String) : Content(), Parcelable {
    override fun getItemType(): Int {
        return 3
    }
}
