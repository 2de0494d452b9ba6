/*
 * Holds one review knowledge point (title, example strings, proficiency) as an Android Parcelable.
 * writeToParcel and CREATOR must keep the same field order: string, string list, float.
 */
package com.liulishuo.lingodarwin.review.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
/**
 * 回顾-知识点数据对象
 * @param title 知识点名
 * @param examples 例子列表
 * @param proficiency 知识点熟练度
 */
data class KnowledgePointModel(
    val title: String,
    val examples: List<String>,
    val proficiency: Float = 0f
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeStringList(examples)
            writeFloat(proficiency)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<KnowledgePointModel> {
            // Reads the fields in the order writeToParcel wrote them; the non-null assertions
            // throw if the title or example list was written as null.
            override fun createFromParcel(parcel: Parcel) = KnowledgePointModel(
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readFloat()
            )

            override fun newArray(size: Int) = arrayOfNulls<KnowledgePointModel>(size)
        }
    }
}
