/*
 * Wraps the list of tab entries that configures the home tab bar.
 */
package com.liulishuo.overlord.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class TabConfigModel(
    val appearances: List<TabInfoModel>
) : DWRetrofitable
