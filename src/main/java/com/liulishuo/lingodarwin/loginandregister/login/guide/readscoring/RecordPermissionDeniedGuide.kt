/*
 * Save point that names the read-scoring guide screen by its class's simple name and carries a
 * payload of the record-permission-denied guide type.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import com.liulishuo.lingodarwin.loginandregister.login.guide.GuidePayload
import com.liulishuo.lingodarwin.loginandregister.login.guide.GuideType
import com.liulishuo.lingodarwin.loginandregister.login.guide.SavePoint

class RecordPermissionDeniedGuide : SavePoint{
    override fun getPageName(): String {
        return GuideReadScoringActivity::class.java.simpleName
    }

    override fun getPayload(): GuidePayload {
        return GuidePayload(GuideType.RECORD_PERMISSION_DENIED)
    }
}
