/*
 * Holds one mutable, nullable pbString that defaults to null.
 */
package com.liulishuo.lingodarwin.session.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class SessionSRChunkingContent(
        var pbString: String? = null) : DWRetrofitable
