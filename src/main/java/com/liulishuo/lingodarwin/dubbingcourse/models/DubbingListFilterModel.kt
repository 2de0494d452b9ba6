/*
 * Holds one filter option whose selected flag can change after construction.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingListFilterModel(val id: String, val name: String, var selected: Boolean) : DWRetrofitable
