package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class UnreadNotification(
    var homework: Boolean,
    val lab: Boolean,
    val labList: ArrayList<LabItemRedSpot>?
) : DWRetrofitable
