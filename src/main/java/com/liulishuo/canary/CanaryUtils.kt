/*
 * Tells whether an offered canary is the installed build: both version name and version code must
 * match.
 */
package com.liulishuo.canary

import android.content.Context
import com.liulishuo.canary.data.bean.Canary

fun Canary.isCurrent(context: Context): Boolean =
        version == ContextActivities.getVersionName(context)
        && versionCode == ContextActivities.getVersionCode(context)
