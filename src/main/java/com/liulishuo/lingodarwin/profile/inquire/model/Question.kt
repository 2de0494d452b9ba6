/*
 * Models a question and flattens it to and from a parcel, field by field, in a fixed order shared
 * by writeToParcel and QuestionCreator.
 */
package com.liulishuo.lingodarwin.profile.inquire.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 用于表示问题
 */
data class Question(
        val id: Int, // 问题 ID
        val activityID: String, // 问题所在的活动 ID
        val courseType: Int = 0,
        val userID: Int, // 提问者的 ID
        val avatar: String?, // 提问者头像
        val nickName: String, // 提问者昵称
        val content: String, // 问题文字说明
        val image: String, // 问题截图
        val createdAt: String// 题目第一次创建的时间
) : Parcelable, DWRetrofitable {
    override fun describeContents() = 0

    /**
     * Nine values in declaration order: id, activityID, courseType and userID, then five strings
     * from avatar through createdAt, where avatar may be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(activityID)
            writeInt(courseType)
            writeInt(userID)
            writeString(avatar)
            writeString(nickName)
            writeString(content)
            writeString(image)
            writeString(createdAt)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Question> = QuestionCreator()
    }
}

class QuestionCreator : Parcelable.Creator<Question> {
    /**
     * Reads the nine values in exactly the order writeToParcel wrote them; adding, removing or
     * reordering a field in one place but not the other misassigns every later value.
     */
    override fun createFromParcel(parcel: Parcel): Question {
        return with(parcel) {
            Question(
                    readInt(),
                    readString(),
                    readInt(),
                    readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString()
            )
        }
    }

    override fun newArray(size: Int) = arrayOfNulls<Question?>(size)
}
