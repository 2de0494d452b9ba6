/*
 * Parcelable paragraph heading; item type 0 selects the paragraph title layout registered in
 * TextTeachingAdapter.
 */
package com.liulishuo.lingodarwin.exercise.present.textteaching

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ParagraphTitle(val title: String) : Content(), Parcelable {
    override fun getItemType(): Int {
        return 0
    }
}
