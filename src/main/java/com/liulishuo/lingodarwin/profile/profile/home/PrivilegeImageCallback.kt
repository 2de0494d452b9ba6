/*
 * A Glide bitmap target for the user's privilege icon. Once the bitmap arrives, it sizes and shows
 * the icon in the fragment's header, narrows the nickname to make room, and makes the shimmer view
 * report a click and open the privilege's target link. It also reports a show event through
 * executeWhenActive. Every step runs inside runCatching, so a null fragment view (view!! throws)
 * or a missing view only logs the failure line.
 */
package com.liulishuo.lingodarwin.profile.profile.home

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.shimmer.ShimmerFrameLayout
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.profile.model.UserPrivilege

class PrivilegeImageCallback(
    private val fragment: ProfileFragment,
    private val privilege: UserPrivilege
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        ProfileLog.i("ProfileFragment", "load user privilege success")
        runCatching {
            val ivVip = fragment.view!!.findViewById<ImageView>(R.id.ivVip)
            val layoutParams = fragment.view!!.findViewById<ImageView>(R.id.ivVip).layoutParams
            // Keep the icon's aspect ratio at the fixed layout height.
            layoutParams.width = (bitmap.width.toFloat() / bitmap.height * layoutParams.height).toInt()
            // Example: a 120x40 bitmap with a 20 px layout height gives a width of 3.0 * 20 = 60.
            // Assigning layoutParams back makes the view lay out again with that width.
            ivVip.layoutParams = layoutParams
            val imageView: ImageView? = fragment.view!!.findViewById(R.id.ivVip)
            imageView?.setImageBitmap(bitmap)
            val textView: TextView? = fragment.view!!.findViewById(R.id.tvNickName)
            // The nickname's max width shrinks by the scaled icon width.
            textView?.maxWidth = DensityUtil.getScreenWidth() - 112.dp2px() - layoutParams.width
            // The same getTargetUrl("33") value is both reported and routed on each click, and the
            // privilege is read again every time the listener fires.
            fragment.view!!.findViewById<ShimmerFrameLayout>(R.id.vipShimmer).setOnClickListener {
                fragment.doUmsAction(
                    "click_diamond",
                    "status" to privilege.getUmsStatus(),
                    "uri" to privilege.getTargetUrl(33.toString())
                )
                val targetUrl = privilege.getTargetUrl(33.toString())
                targetUrl.toRouter(fragment.requireContext())
            }
            fragment.executeWhenActive {
                fragment.doUmsAction(
                    "show_diamond",
                    "status" to privilege.getUmsStatus(),
                    "uri" to privilege.getTargetUrl(33.toString())
                )
            }
            // The shimmer starts here only if the fragment is already resumed; otherwise the
            // fragment's onResume restarts it.
            if (fragment.lifecycle.currentState >= Lifecycle.State.RESUMED) {
                val shimmerFrameLayout: ShimmerFrameLayout? = fragment.view!!.findViewById(R.id.vipShimmer)
                shimmerFrameLayout?.startShimmer()
            }
        }.exceptionOrNull()?.let {
            // Any exception from the steps above ends up here, for example a null fragment view.
            // The throwable itself is not logged.
            ProfileLog.i("ProfileFragment", "load user privilege failed")
        }
    }
}
