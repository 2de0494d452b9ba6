package com.liulishuo.engzo.bell.business.mvp

import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.studytimestat.payload.BellCourseRecord
import com.liulishuo.studytimestat.payload.PlayAudioAction
import com.liulishuo.studytimestat.payload.PlayVideoAction
import com.liulishuo.studytimestat.payload.RecordAudioAction
import com.liulishuo.studytimestat.payload.StayPageAction

/**
 * Gives out one study-time collector for each action of a bell course record: recording audio
 * (activity), playing audio (plan), playing video (page) and staying on a page (word).
 */
interface StudyTimeCollectorProvider {
    val activityCollector: StudyTimeCollector<BellCourseRecord, RecordAudioAction>

    val planCollector: StudyTimeCollector<BellCourseRecord, PlayAudioAction>

    val pageCollector: StudyTimeCollector<BellCourseRecord, PlayVideoAction>

    val wordCollector: StudyTimeCollector<BellCourseRecord, StayPageAction>
}
