/*
 * ARouter entry at /bell/home that injects bell_tab, defaulting to "learning", before the
 * dispatcher logic runs.
 */
package com.liulishuo.engzo.bell.business.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/bell/home")
class BellHomeActivity : BellDispatchActivity() {
    @Autowired(name = "bell_tab")
    @JvmField
    var tab: String = "learning"

    override fun onCreate(bundle: Bundle?) {
        ARouter.getInstance().inject(this)
        // Written before super.onCreate so that initPage reads it and takes the tab branch.
        intent.putExtra("bell_tab", tab)
        super.onCreate(bundle)
    }

    companion object
}
