package com.liulishuo.asset.delite

import android.content.Context

/** The context whose files folder holds the scorer's assets: the application's, for every caller. */
internal object ContextProvider {
  fun resolve(context: Context): Context = context.applicationContext ?: context
}
