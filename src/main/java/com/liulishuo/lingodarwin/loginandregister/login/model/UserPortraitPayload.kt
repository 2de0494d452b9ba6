/*
 * Mutable holder for an identify string plus purpose and interest lists, all defaulting empty.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class UserPortraitPayload(
    var identify: String = "",
    var purposes: List<String> = ArrayList(),
    var interests: List<String> = ArrayList()
) : DWRetrofitable
