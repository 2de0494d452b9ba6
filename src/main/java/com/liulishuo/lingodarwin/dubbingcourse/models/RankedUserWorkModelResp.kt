/*
 * Wraps one response's ranked user works as a single list.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class RankedUserWorkModelResp(val items: List<RankedUserWorkModel>) : DWRetrofitable
