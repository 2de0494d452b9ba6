/*
 * Runs a Single's upstream work on the IO scheduler and delivers its result on the main scheduler.
 */
package com.liulishuo.overlord.explore.utils

import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import io.reactivex.Single

fun <T> Single<T>.translationThread(): Single<T> {
    return subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
}
