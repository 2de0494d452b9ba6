package com.liulishuo.russell.ui.real_name

import android.os.Parcelable
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.EnvTrackerImpl
import com.liulishuo.russell.ui.RussellTrackable

/** The one tracker that the real-name screens and dialogs share (their page and environment). */
private val realNameTrackerInstance: EnvTracker by lazy { EnvTrackerImpl() }

internal fun realNameTracker(): EnvTracker = realNameTrackerInstance

/** A fragment argument holding a Parcelable under the property's name. */
internal fun <P : Parcelable> parcelableArgument(): ArgsDelegate<P> = ArgsDelegate(
    { getParcelable<P>(it) },
    { k, value -> putParcelable(k, value) }
)

/** The tracker of a trackable screen (its [RussellTrackable.getTracker]). */
internal val RussellTrackable.tracker: EnvTracker
    get() = getTracker()
