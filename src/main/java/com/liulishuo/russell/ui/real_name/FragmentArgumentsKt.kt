package com.liulishuo.russell.ui.real_name

/**
 * A fragment argument holding a String under the property's name; reads "" while it is unset.
 */
internal fun stringFragmentArgument(): ArgumentDelegate<String> = ArgumentDelegate(
    "",
    { name, defaultValue -> getString(name, defaultValue) },
    { name, value -> putString(name, value) }
)
