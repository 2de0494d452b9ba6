/*
 * Captures the generic type DubbingBannerSubModel for Gson, which needs a TypeToken subclass to
 * keep it at runtime.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.google.gson.reflect.TypeToken
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingBannerSubModel

class DubbingBannerTypeToken : TypeToken<DubbingBannerSubModel>()
