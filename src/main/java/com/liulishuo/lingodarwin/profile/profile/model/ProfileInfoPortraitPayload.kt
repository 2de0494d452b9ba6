package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ProfileInfoPortraitPayload(
    var profession: String,
    var interests: List<String>
) : DWRetrofitable
