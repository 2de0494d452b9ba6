/*
 * Rx BiFunction that pairs a work response with the related response's course list in one
 * UserWorkGatherModel; it keeps only the courses field of the related response.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkGatherModel
import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkModelResp
import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkRelatedModelResp
import io.reactivex.functions.BiFunction

internal object WorkGatherCombiner : BiFunction<UserWorkModelResp, UserWorkRelatedModelResp, UserWorkGatherModel> {

    override fun apply(videoWorkModel: UserWorkModelResp, relatedWorksModel: UserWorkRelatedModelResp): UserWorkGatherModel {
        return UserWorkGatherModel(videoWorkModel, relatedWorksModel.courses)
    }
}
