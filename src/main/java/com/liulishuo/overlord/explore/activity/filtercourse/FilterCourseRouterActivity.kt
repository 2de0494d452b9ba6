/*
 * Serves "/course/list" by reading key and name, forwarding to one of three destinations, then
 * finishing itself. A key containing "_old" opens the old list with both values. A key exactly
 * equal to LIVE_STREAMING opens live streaming through LiveApi. Any other key opens the category
 * page, with the key passed as "category".
 */
package com.liulishuo.overlord.explore.activity.filtercourse

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.overlord.live.api.LiveApi
import com.liulishuo.plugin.ServiceLocator

/**
 * 列表页路由入口
 * key 带有 _old 时跳旧版页面，直播跳转直播页，其余跳 "/course/list/category"
 */

@Route(path = "/course/list")
class FilterCourseRouterActivity : BaseActivity() {
    @JvmField
    @Autowired(name = "key")
    var key = ""

    @JvmField
    @Autowired(name = "name")
    var name = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        // The "_old" test comes first, so a key such as "live_streaming_old" goes to the old list,
        // not to live streaming.
        if (key.contains("_old")) {
            ARouter.getInstance()
                .build("/course/list/old")
                .withString("key", key)
                .withString("name", name)
                .navigation()
        } else if (key ==  LIVE_STREAMING) {
            ServiceLocator.getService(LiveApi::class.java)
                .openLiveStreaming(this)
        }else {
            // An empty key leads to the category page selecting its first tab.
            ARouter.getInstance()
                .build("/course/list/category")
                .withString("category", key)
                .navigation()
        }
        // Finishing in every branch keeps this activity from staying on screen after it forwards.
        finish()
    }

    companion object {
        private const val LIVE_STREAMING = "live_streaming"
    }
}
