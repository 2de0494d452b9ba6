package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ProfileInfoPortrait(
    var profession: PortraitConfig.Profession = PortraitConfig.Profession.empty,
    var interest: List<PortraitConfig.Interest> = emptyList()
) : DWRetrofitable
