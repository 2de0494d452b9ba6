package com.liulishuo.lingodarwin.center.rx

/** The app's RxJava 1 schedulers, imported under center.rx by some callers: center.app's. */
typealias Schedulers2 = com.liulishuo.lingodarwin.center.app.Schedulers2

/** The same RxJava 1 schedulers under the name some callers use. */
typealias DWSchedulers = com.liulishuo.lingodarwin.center.app.Schedulers2

/** The app's RxJava 2 schedulers under the name some callers use: center.app's SchedulerProvider. */
typealias DWSchedulers2 = com.liulishuo.lingodarwin.center.app.SchedulerProvider
