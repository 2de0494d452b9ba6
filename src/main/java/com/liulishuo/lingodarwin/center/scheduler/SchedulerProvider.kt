package com.liulishuo.lingodarwin.center.scheduler

/** The app's schedulers, imported under center.scheduler by some callers: center.app's provider. */
typealias SchedulerProvider = com.liulishuo.lingodarwin.center.app.SchedulerProvider
