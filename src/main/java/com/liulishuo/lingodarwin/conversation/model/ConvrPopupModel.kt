/*
 * Carries a single boolean, matchUpgraded, as a DWRetrofitable data class.
 */
package com.liulishuo.lingodarwin.conversation.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ConvrPopupModel(
        val matchUpgraded: Boolean
) : DWRetrofitable
