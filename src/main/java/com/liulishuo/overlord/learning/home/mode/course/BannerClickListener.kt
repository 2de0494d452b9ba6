/*
 * Handles a tap on a study-time banner by logging a "click_banner" action through the fragment,
 * opening the banner's url through the WebNavigator service in the fragment's context, and
 * reporting the tap to BehaviorTracker.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.view.View

import com.liulishuo.overlord.learning.home.model.StudyTimeModel
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class BannerClickListener(private val banner: StudyTimeModel.Banner, private val fragment: CourseFragment,
                          private val view: View, private val model: StudyTimeModel) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.doUmsAction("click_banner")
        ServiceLocator.getService(WebNavigator::class.java).openApp(fragment.requireContext(), banner.url)
        // The view reported here is the one passed to onClick, which shadows the constructor's
        // view property.
        BehaviorTracker.reportClick(view)
    }
}
