package com.liulishuo.russell.ui.real_name

import android.os.Parcelable

/**
 * A fragment property kept in its arguments as a Parcelable under the property's name, so it
 * outlives the fragment's recreation; null while unset.
 */
fun <P : Parcelable> parcelableBundleProperty(): ArgsDelegate<P> = ArgsDelegate(
    getArgument = { key -> getParcelable<P>(key) },
    setArgument = { key, value -> putParcelable(key, value) }
)
