/*
 * Parcelable wrapper that maps each token to its set of recorded actions.
 */
package com.liulishuo.canary.retrofit.data.datasource

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize data class Actions(
    val map: HashMap<String, HashSet<String>>
) : Parcelable
