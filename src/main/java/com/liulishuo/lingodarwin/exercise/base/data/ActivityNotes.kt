package com.liulishuo.lingodarwin.exercise.base.data

import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityNote
import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItem

/**
 * The notes of the activity's metadata; an activity without metadata has none.
 */
fun Activity.getActivityNote(): List<ActivityNote> = metadata?.note ?: emptyList()

/**
 * The items of the metadata's first rejoinder, or none.
 */
fun Activity.getRejoinder1List(): List<RejoinderItem> = getRejoinderItems(0)

/**
 * The items of the metadata's second rejoinder, or none.
 */
fun Activity.getRejoinder2List(): List<RejoinderItem> = getRejoinderItems(1)

private fun Activity.getRejoinderItems(index: Int): List<RejoinderItem> =
    metadata?.rejoinders?.getOrNull(index)?.items ?: emptyList()
