package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.google.gson.b.a_2
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingBannerSubModel

/**
 * This empty subclass keeps DubbingBannerSubModel as its generic argument at runtime.
 */
class DubbingBannerTypeToken : a_2<DubbingBannerSubModel>()
