/*
 * Parcelable data holder for one page-duration event, with app, device, user, page and timing
 * fields. Every field is mutable and defaults to null or zero, so the object can be created empty
 * and filled in step by step.
 */
package com.liulishuo.lingodarwin.center.data_event.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.data_event.AppId
import com.liulishuo.lingodarwin.center.data_event.Platform
import com.liulishuo.lingodarwin.center.data_event.page_duration.ActionTime
import com.liulishuo.lingodarwin.center.data_event.page_duration.AudioCoursePage
import com.liulishuo.lingodarwin.center.data_event.page_duration.Page
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so the lint check for a missing one is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class PageDurationMetaModel(
    var appId: AppId.Kind? = null,
    var deviceId: String? = null,
    var osVersion: String? = null,
    var appVersion: String? = null,
    var userLogin: String? = null,
    var userId: Long = 0,
    var fingerprint: Long = 0,
    var pageName: String? = null,
    var durationSec: Long = 0,
    var audioCoursePage: AudioCoursePage? = null,
    var actionTime: ActionTime? = null,
    var kind: Page.Kind? = null,
    var platform: Platform.Kind? = null
) : Parcelable
