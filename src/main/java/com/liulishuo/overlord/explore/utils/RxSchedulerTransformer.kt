package com.liulishuo.overlord.explore.utils

import com.liulishuo.lingodarwin.center.base.DWSchedulers2
import io.reactivex.z

fun <T> z<T>.translationThread(): z<T> {
    return subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
}
