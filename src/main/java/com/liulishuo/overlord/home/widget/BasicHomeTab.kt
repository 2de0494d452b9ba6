/*
 * Plain BaseHomeTab that adds nothing: only a title, an icon and a red dot.
 */
package com.liulishuo.overlord.home.widget

import android.content.Context

internal class BasicHomeTab(context: Context) : BaseHomeTab(context)
