/*
 * On each click, switches the camera preview filter between a BeautyFilter and NoFilter, shows a
 * toast naming the new state, and then records the click with BehaviorTracker.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.view.View
import android.view.ViewGroup
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.ai.detect.BeautyFilter
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.otaliastudios.cameraview.filter.NoFilter

class BeautyToggleListener(
        private val group: ViewGroup,
        private val fragment: PhonemePracticeFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The current filter's type decides the direction. If cameraView is null, the check is
        // false, so the "open" toast still shows, but the safe-call assignment sets nothing.
        if (this.fragment.cameraView?.filter is BeautyFilter) {
            ToastUtil.show(
                    fragment.requireContext(),
                    group.context.getString(R.string.bell_close_beauty)
            )

            this.fragment.cameraView?.filter = NoFilter()
        } else {
            ToastUtil.show(
                    fragment.requireContext(),
                    group.context.getString(R.string.bell_open_beauty)
            )
            this.fragment.cameraView?.filter = BeautyFilter()
        }

        BehaviorTracker.trackClick(view)
    }

}
