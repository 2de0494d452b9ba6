package com.liulishuo.lingodarwin.session.activity

import android.view.View
import android.widget.ImageView
import com.liulishuo.lingodarwin.api.BannerListModel
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class BannerClickListener(
    private val banner: BannerListModel.Banner,
    private val activity: SessionReportActivity,
    private val imageView: ImageView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.doUmsAction("click_banner", mapOf("id" to banner.id))
        // The navigator is looked up from ServiceLocator on each click.
        ServiceLocator.get(WebNavigator::class.java)
            .openApp(activity, banner.actionUrl)
        BehaviorTracker.instance.trackClick(v)
    }
}
