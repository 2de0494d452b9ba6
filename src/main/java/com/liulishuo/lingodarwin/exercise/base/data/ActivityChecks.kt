/*
 * Extensions that check whether all of an activity's assets are available and count the retries
 * left.
 */
package com.liulishuo.lingodarwin.exercise.base.data

import com.liulishuo.lingodarwin.course.assets.isAvailable

/**
 * True for an empty asset list.
 */
fun ActivityData.isAllAssetAvailable() =
    this.assets.all { it.isAvailable }

/**
 * 剩余重来的次数
 */
val ActivityConfig.remainRetryCount: Int
    get() {
        return retryCount - answeredCount
    }
