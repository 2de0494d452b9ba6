/*
 * Plain BaseHomeTab with no additions of its own.
 */
package com.liulishuo.overlord.home.widget

import android.content.Context

internal class PlainHomeTab(context: Context) : BaseHomeTab(context)
