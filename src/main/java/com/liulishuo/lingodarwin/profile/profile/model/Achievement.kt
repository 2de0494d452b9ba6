/*
 * Holds an achievement's days, name and expiry flag, each nullable and mutable.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Achievement(var days: Long?, var name: String?, var willExpire: Boolean?) :
        DWRetrofitable
