package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.dmp.DmpItem
import com.liulishuo.lingodarwin.center.dmp.DubbingDraftStore
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Bound to DMP config 10119; targetUrl falls back to the read_scoring guide page when not given.
 */
@DubbingDraftStore(configId = 10119)
data class PortraitDMPConfig(val targetUrl: String = "lls://page/guide/read_scoring"): DmpItem(),
    DWRetrofitable
