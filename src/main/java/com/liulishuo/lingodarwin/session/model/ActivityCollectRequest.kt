/*
 * Data class holding a list of activity IDs; equality and copy are generated.
 */
package com.liulishuo.lingodarwin.session.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ActivityCollectRequest(val activityIDs:List<String>):DWRetrofitable
