package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.RealName

/**
 * A mobile bound with a code ([session]) and the user's real-name status read after it
 * ([bindInfo]: the mobile and the server's message).
 */
class Descriptor internal constructor(
    val session: BindMobileSession,
    internal val bindInfo: RealName.Status
) {
    /** The token the binding was made with. */
    val token: String
        get() = session.token
}
