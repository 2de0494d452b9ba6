/*
 * Converts a video clip proto into a ClipSubtitle. A missing start or end time reads as 0 and is
 * widened to Long.
 */
package com.liulishuo.lingodarwin.exercise.present.subtitle

import com.liulishuo.lingodarwin.course.assets.ClipSubtitle
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBVideoClip

fun PBVideoClip.toClipSubtitle(): ClipSubtitle {
    return ClipSubtitle(
        beginAt = getStartAtOrDefault().toLong(),
        endAt = getEndAtOrDefault().toLong(),
        richText = rich_text
    )
}

fun PBVideoClip.getStartAtOrDefault(): Int {
    return start_at ?: 0
}

fun PBVideoClip.getEndAtOrDefault(): Int {
    return end_at ?: 0
}
