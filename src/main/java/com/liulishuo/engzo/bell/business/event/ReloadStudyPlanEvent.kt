package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

/** Asks the study plan to show itself again, as after a finished lesson. */
class ReloadStudyPlanEvent : Task("event.bell_reload_study_plan")
