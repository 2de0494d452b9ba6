package com.liulishuo.lingodarwin.center.rx

/** The app's schedulers, imported under center.rx by some callers: center.app's provider. */
typealias SchedulerProvider = com.liulishuo.lingodarwin.center.app.SchedulerProvider
