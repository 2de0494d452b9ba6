/*
 * Holds one page of live classes plus the cursor for requesting the next page.
 */
package com.liulishuo.lingodarwin.profile.bellminiclassroom

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class LiveClasses(
        val liveClasses: List<LiveClass>,
        val next: Int
): DWRetrofitable
