/*
 * Checks how the QQ and WeChat login handlers turn SDK callbacks into Either values. A complete QQ
 * JSON answer becomes a Right QqAuthResponse. Incomplete or non-JSON QQ answers and SDK errors
 * become Left failures. WeChat responses are sorted by errCode. Subscribers and listeners receive
 * results only until they are detached, while the handler's loginResult and authResult keep the
 * latest value whichever path wrote it. The handlers are process-wide singletons, so each test
 * reads back the state it has just written rather than an initial value.
 */
package com.liulishuo.russell

import android.app.Application
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.qq.QQLoginCancelledException
import com.liulishuo.russell.qq.QQLoginError
import com.liulishuo.russell.qq.QQLoginHandler
import com.liulishuo.russell.qq.QQMalformedResponseException
import com.liulishuo.russell.qq.QqAuthResponse
import com.liulishuo.russell.qq.QqLoginListener
import com.liulishuo.russell.wechat.SendAuthResp
import com.liulishuo.russell.wechat.WXAuthCancelledException
import com.liulishuo.russell.wechat.WXAuthException
import com.liulishuo.russell.wechat.WechatAuthHandler
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.tauth.UiError
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the QQ and WeChat SDKs hand back after their login screens, as russell's handlers keep it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialLoginResultTest {

    @Test
    fun qqLoginAnswerIsParsedAndPublished() {
        val seen = mutableListOf<Either<Throwable, QqAuthResponse>>()
        // subscribe returns the function that detaches this callback; it is called before onCancel
        // so the cancel reaches loginResult but not seen.
        val unsubscribe = QQLoginHandler.INSTANCE.loginResult.asSubscribable().subscribe { seen += it }
        QQLoginHandler.INSTANCE.onComplete(JSONObject("""{"access_token":"qq-at","expires_in":"7776000","openid":"OPEN1"}"""))
        unsubscribe()
        QQLoginHandler.INSTANCE.onCancel()
        // Only the completion was recorded; the arguments go token, openid, then expires_in, which
        // is not the JSON key order.
        assertEquals(listOf(Right(QqAuthResponse("qq-at", "OPEN1", "7776000"))), seen)
        // loginResult keeps the latest value with no subscriber attached, so the cancel sent after
        // unsubscribing still shows here.
        assertTrue((QQLoginHandler.INSTANCE.loginResult.value as Left).value is QQLoginCancelledException)
    }

    @Test
    fun qqAnswersWithoutAllFieldsAreMalformed() {
        val seen = mutableListOf<Either<Throwable, QqAuthResponse>>()
        val disposables = CompositeDisposable()
        val listener = QqLoginListener(null, { seen += it }, disposables)
        // An empty expires_in counts as missing, so this valid JSON is still malformed.
        listener.onComplete(JSONObject("""{"access_token":"qq-at","expires_in":"","openid":"OPEN1"}"""))
        listener.onComplete("not json")
        listener.onError(UiError(-6, "bad appid", "detail"))
        // Invoking the CompositeDisposable cuts the listener off; the onCancel after it is not
        // delivered, which is why seen holds three entries, not four.
        disposables()
        listener.onCancel()
        assertEquals(3, seen.size)
        assertTrue((seen[0] as Left).value is QQMalformedResponseException)
        assertTrue((seen[1] as Left).value is QQMalformedResponseException)
        // uiError is nullable, hence the safe call; -6 is simply the code passed to UiError above.
        assertEquals(-6, ((seen[2] as Left).value as QQLoginError).uiError?.errorCode)
    }

    @Test
    fun wechatAuthResponsesByErrorCode() {
        // Every field is filled so that only errCode differs between the responses.
        fun resp(code: Int) = SendAuth.Resp().apply {
            errCode = code; errStr = "err $code"; this.code = "wx-code"; state = "st"; url = "u"; lang = "zh_CN"
        }
        WechatAuthHandler.onResp(resp(0))
        // errCode 0 gives a Right of code, state, url and lang; errStr is not kept.
        assertEquals(Right(SendAuthResp("wx-code", "st", "u", "zh_CN")), WechatAuthHandler.authResult.value)
        WechatAuthHandler.onResp(resp(-2))
        // -2 gives a cancellation whose msg is the response's errStr.
        assertEquals("err -2", ((WechatAuthHandler.authResult.value as Left).value as WXAuthCancelledException).msg)
        WechatAuthHandler.onResp(resp(-4))
        // Another non-zero code, -4, gives WXAuthException carrying that code.
        assertEquals(-4, ((WechatAuthHandler.authResult.value as Left).value as WXAuthException).code)
    }
}
