package com.liulishuo.overlord.home.widget

import android.content.Context

/**
 * Adds nothing to BaseHomeTab; title, icon and red dot follow tabModel.
 */
internal class TitleHomeTab(context: Context) : BaseHomeTab(context)

/** The view of the DongNi course tab (type -2), which HomeTabManager builds as a [TitleHomeTab]. */
internal typealias DongNiTabView = TitleHomeTab
