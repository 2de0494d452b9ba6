/*
 * Glide target that, once the bitmap loads, updates UserWorkDetailActivity: it shows the bitmap in
 * the cover image, resizes that view to the bitmap's aspect ratio, and caps the name width. It
 * then starts the diamond shimmer, logs show_diamond and installs a DiamondClickListener. Any
 * exception in these steps is caught and only logged, so views already changed stay changed.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkModelResp

/**
 * activity and resp are internal so DiamondClickListener can read them when the diamond is tapped.
 */
class PrivilegeBitmapTarget(internal val activity: UserWorkDetailActivity, internal val resp: UserWorkModelResp) : SimpleTarget<Bitmap>() {

    public override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        try {
            coverImageOf(activity).setImageBitmap(bitmap)
            val lp = coverImageOf(activity).getLayoutParams()
            // Scale the width so the icon keeps its aspect ratio at the fixed height
            lp.width = (bitmap.getWidth().toFloat() / bitmap.getHeight() * lp.height).toInt()
            // A 200x100 bitmap with a layout height of 60px gets width 2.0 * 60 = 120px before the
            // params are reapplied.
            coverImageOf(activity).setLayoutParams(lp)
            // Leaves room for 140dp of other content plus the icon's scaled width.
            nameViewOf(activity).setMaxWidth(DensityUtil.screenWidth() - DensityUtils.dpToPx(140) - lp.width)
            // Shimmer starts only if the activity is at least RESUMED; a load that finishes
            // earlier skips it here.
            if (activity.lifecycle.currentState >= Lifecycle.State.RESUMED) {
                diamondViewOf(activity).startShimmer()
            }
            val status = resp.userPrivilege!!.umsStatus
            val user = resp.course.user
            val userId = user?.id
            activity.doUmsAction("show_diamond", "status" to status, "icon_user_id" to userId, "uri" to resp.userPrivilege!!.getTargetUrl(35.toString()))
            diamondViewOf(activity).setOnClickListener(DiamondClickListener(status, userId, this, bitmap))
        } catch (all: Throwable) {
            DubbingLogger.debug("VideoUserLessonDetailActivity", "load user privilege failed")
        }
    }
}
