package com.liulishuo.lingodarwin.course.assets

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One subtitle cue of a video clip: from [beginAt] to [endAt] (milliseconds) it shows [richText].
 */
@Parcelize
data class ClipSubtitle(
    val beginAt: Long,
    val endAt: Long,
    val richText: String?
) : Parcelable
