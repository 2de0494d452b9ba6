/*
 * Base of every matching card: a fixed id and a status that changes during play.
 */
package com.liulishuo.lingodarwin.exercise.matching

import android.os.Parcelable

abstract class MatchingItem(open val id: Int, open var status: MatchingItemStatus) : Parcelable
