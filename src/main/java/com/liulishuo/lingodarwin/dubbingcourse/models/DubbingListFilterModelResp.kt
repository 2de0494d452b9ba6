/*
 * Wraps a list of filter options into one response object.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingListFilterModelResp(val list: List<DubbingListFilterModel>) : DWRetrofitable
