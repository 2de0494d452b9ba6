/*
 * Registers SharePlugin as the ShareApi implementation through ServiceLocator, then shares text to
 * WeChat and a web page to Weibo from a bare FragmentActivity. Each share's callback appends a
 * success and error pair. The main looper is idled after each call so that the toast it posted is
 * the latest one when it is read.
 */
package com.liulishuo.lingodarwin.share

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.plugin.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Sharing through ShareApi as PluginRegistry registers SharePlugin: no WeChat or Weibo app is on
 * this device, so a share to them tells the user so and reports a failed share.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharePluginTest {

    @Test
    fun `a share to an app that is missing tells the user and fails`() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        quietLogs()
        ServiceLocator.registerClasses(mapOf(ShareApi::class.java to SharePlugin::class.java))
        ServiceLocator.register(app, ShareApi::class.java)
        val api = ServiceLocator.get(ShareApi::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val results = mutableListOf<Pair<Boolean, Throwable?>>()
        // The middle callback argument is ignored; only success and error are kept for the final
        // check.
        val callback = ShareApi.ShareCallback { success, _, error -> results += success to error }

        api.shareText(activity, ShareApi.ShareChannel.WECHAT_FRIEND, "hello", callback)
        // Idling runs the posted toast before its message is compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.share_wx_not_install), ShadowToast.getTextOfLatestToast())

        api.shareWebPage(activity, ShareApi.ShareChannel.WEIBO, "http://example.com/page", "title", "text", null, callback)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.share_weibo_not_installed), ShadowToast.getTextOfLatestToast())

        assertEquals(2, results.size)
        // Both shares must have failed, each with a ShareChannelException as its error.
        assertTrue(results.all { !it.first && it.second is ShareApi.ShareChannelException })
    }
}
