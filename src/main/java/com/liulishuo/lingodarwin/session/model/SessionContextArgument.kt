package com.liulishuo.lingodarwin.session.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 上下文
 * @param milestoneId 大宫格ID
 * @param levelSeq 中宫格号
 * @param milestoneSeq 大宫格号
 */
@Parcelize
class SessionContextArgument(val milestoneId: String, val levelSeq: Int, val milestoneSeq: Int) : Parcelable
