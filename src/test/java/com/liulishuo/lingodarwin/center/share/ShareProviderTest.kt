/*
 * Drives WeChat sharing with a dynamic proxy standing in for IWXAPI, which records every request
 * sent. It checks the scene and message built for web pages and mini programs, and how WeChat's
 * answers reach a ShareListener. Answers arrive either through ShareCallbackManager.sendCallback
 * or through WXEntryActivity.onResp. The main looper is idled before results are read. A released
 * share forwards no answer, and a share built without an API reports an error to its listener. A
 * second class checks that WeChatHelper.launchWeChat does nothing when WeChat is absent.
 */
package com.liulishuo.lingodarwin.center.share

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.center.ShareProvider
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.share.model.ShareContent
import com.liulishuo.share.model.ShareContentMiniProgram
import com.liulishuo.share.util.ShareCallbackManager
import com.liulishuo.share.util.ShareListener
import com.liulishuo.share.wechat.WechatShare
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShareProviderTest {

    /**
     * Requests passed to the proxy's sendReq, in order.
     */
    private val sent = mutableListOf<BaseReq>()
    /**
     * Listener calls stored as "kind shareId" strings, so one list checks both the outcome and the
     * id.
     */
    private val results = mutableListOf<String>()

    /** WeChat's API as the share sees it: the requests it is asked to send are kept. */
    private val api = Proxy.newProxyInstance(
        IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)
    ) { _, method, args ->
        when (method.name) {
            "sendReq" -> { sent.add(args[0] as BaseReq); true }
            "isWXAppInstalled" -> true
            else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        }
    } as IWXAPI

    private val listener = object : ShareListener {
        override fun onError(shareId: Int, error: Exception) { results.add("error $shareId") }
        override fun onSuccess(shareId: Int) { results.add("success $shareId") }
        override fun onCancel(shareId: Int) { results.add("cancel $shareId") }
    }

    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        // setup takes the activity through its lifecycle to resumed, so each share has a live
        // host.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * A plain web-page share; the share way value is passed on as it stands.
     */
    private fun page(url: String) = object : ShareContent() {
        override fun getContent() = "content"
        override fun getTitle() = "title"
        override fun getURL() = url
        override fun getImageUrl(): String? = null
        override fun getMusicUrl(): String? = null
        override fun getShareWay() = 3
    }

    @Test
    fun wechatShareSendsPageToTimelineAndReportsWechatsAnswer() {
        val share = ShareProvider.createWechatShare(activity, api)
        share.setShareListener(listener)

        // The second argument 1 picks the timeline scene, and it is also the id the listener
        // reports later.
        share.share(page("https://example.test/a"), 1)

        val req = sent.single() as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        assertEquals("title", req.message.title)
        assertEquals("https://example.test/a", (req.message.mediaObject as WXWebpageObject).webpageUrl)

        // What WechatHandlerActivity does with WeChat's answer.
        ShareCallbackManager.sendCallback(activity, 0)
        // Idles the main looper, so any callback posted by sendCallback reaches the listener.
        shadowOf(Looper.getMainLooper()).idle()
        // Answer 0 is reported as success for share id 1.
        assertEquals(listOf("success 1"), results)
    }

    @Test
    fun wechatsAnswerThroughItsEntryScreenReachesTheShare() {
        val share = ShareProvider.createWechatShare(activity, api)
        share.setShareListener(listener)
        share.share(page("https://example.test/e"), 0)

        val entry = Robolectric.buildActivity(com.liulishuo.lingodarwin.wxapi.WXEntryActivity::class.java).create().get()
        // A user-cancel answer to a sent message, delivered the way WeChat's entry screen receives
        // it.
        entry.onResp(SendMessageToWX.Resp().apply { errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("cancel 0"), results)
        // The entry screen finishes itself after passing the answer on.
        assertTrue(entry.isFinishing)
    }

    @Test
    fun miniProgramAnswerClosesTheEntryScreen() {
        val entry = Robolectric.buildActivity(com.liulishuo.lingodarwin.wxapi.WXEntryActivity::class.java).create().get()
        // A mini-program launch answer with an ext message; the entry screen is expected to close
        // without a share waiting.
        entry.onResp(WXLaunchMiniProgram.Resp().apply { extMsg = "{\"order\":1}" })
        assertTrue(entry.isFinishing)
    }

    @Test
    fun miniProgramGoesToAChat() {
        val share = ShareProvider.createWechatShare(activity, api)
        // With share id 0, the request goes to a chat session rather than the timeline.
        share.share(
            ShareContentMiniProgram("gh_id", "pages/x", ShareContentMiniProgram.TYPE_TEST, "t", "c", null, "https://example.test/d"),
            0
        )

        val req = sent.single() as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        val program = req.message.mediaObject as WXMiniProgramObject
        assertEquals("gh_id", program.userName)
        assertEquals("pages/x", program.path)
        // The username, path and type from the content are copied into the mini-program object.
        assertEquals(ShareContentMiniProgram.TYPE_TEST, program.miniprogramType)
    }

    @Test
    fun releasedShareForwardsNoAnswer() {
        val share = ShareProvider.createWechatShare(activity, api)
        share.setShareListener(listener)
        share.share(page("https://example.test/b"), 0)
        // After release, the answer sent below is expected to reach no listener.
        share.release()

        ShareCallbackManager.sendCallback(activity, -2)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(results.isEmpty())
    }

    @Test
    fun withoutWechatApiTheListenerGetsAnError() {
        // A null API means WeChat cannot be reached, so the share must fail through its listener
        // rather than send anything.
        val share = WechatShare(activity, null)
        share.setShareListener(listener)
        share.share(page("https://example.test/c"), 1)

        assertTrue(sent.isEmpty())
        // The error carries share id 1, and no request was recorded.
        assertEquals(listOf("error 1"), results)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WeChatHelperTest {

    @Test
    fun withoutWechatInstalledNothingIsLaunched() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)

        // Robolectric's package manager has no WeChat installed, so launchWeChat returns false.
        assertEquals(false, com.liulishuo.lingodarwin.center.util.WeChatHelper.launchWeChat(app, "gh_id"))

        // No activity was started, and the user is told instead by a toast with the not-installed
        // string.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        assertEquals(
            app.getString(com.liulishuo.lingodarwin.center.ResourceIds.StringIds.not_install_wx),
            org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
        )
    }
}
