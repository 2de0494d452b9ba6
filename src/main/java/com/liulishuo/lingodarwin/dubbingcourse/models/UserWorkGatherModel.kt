/*
 * Pairs one work's UserWorkModelResp with a list of related UserWorkModel entries.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class UserWorkGatherModel(
        val userWorkModel: UserWorkModelResp,
        val relatedWorkModel: List<UserWorkModel>
) : DWRetrofitable
