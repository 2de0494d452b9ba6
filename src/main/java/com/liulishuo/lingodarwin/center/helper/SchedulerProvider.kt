package com.liulishuo.lingodarwin.center.helper

/** The app's schedulers, imported under center.helper by some callers: center.app's provider. */
typealias SchedulerProvider = com.liulishuo.lingodarwin.center.app.SchedulerProvider
