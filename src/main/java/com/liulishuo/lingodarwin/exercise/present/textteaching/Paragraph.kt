/*
 * Parcelable body-text list item; item type 1 selects the paragraph layout registered in
 * TextTeachingAdapter.
 */
package com.liulishuo.lingodarwin.exercise.present.textteaching

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Paragraph(val paragraph: String) : Content(), Parcelable {
    override fun getItemType(): Int {
        return 1
    }
}
