/*
 * Handles a diamond tap: logs click_diamond with status, user id and target URL, opens that URL
 * through AppRouter, then records the click for behavior tracking.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.graphics.Bitmap
import android.view.View
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class DiamondClickListener(
    private val status: String?,
    private val userId: String?,
    private val target: PrivilegeBitmapTarget,
    private val bitmap: Bitmap
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both lines rebuild the URL from target.resp; a null userPrivilege throws here before any
        // navigation happens.
        target.activity.doUmsAction("click_diamond", "status" to status, "icon_user_id" to userId, "uri" to target.resp.userPrivilege!!.getTargetUrl(35.toString()))
        AppRouter.navigate(target.resp.userPrivilege!!.getTargetUrl(35.toString()), target.activity)
        BehaviorTracker.trackClick(view)
    }
}
