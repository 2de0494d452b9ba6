/*
 * Checks that QQLoginListener's cancel callback writes a QQLoginCancelledException into the shared
 * QQLoginHandler result, and pins the exception types: WeChat and Weibo SDK failures share a base
 * type per platform, while cancellations do not. Plain JUnit with no Robolectric runner.
 */
package com.liulishuo.russell.qq

import com.liulishuo.russell.LoginCancelledException
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.wechat.WXAuthCancelledException
import com.liulishuo.russell.wechat.WXAuthException
import com.liulishuo.russell.wechat.WechatException
import com.liulishuo.russell.wechat.WechatNotInstalledException
import com.liulishuo.russell.weibo.WbCancelled
import com.liulishuo.russell.weibo.WeiboException
import com.liulishuo.russell.weibo.WeiboNotInitializedException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** QQ's activity result reaches the shared login result; the SDK failures the screens group. */
class QQLoginListenerTest {
    @Test
    fun qqsAnswerToTheScreenReachesTheSharedLoginResult() {
        // QQLoginListener is used here as an object, so its callback writes into the handler
        // singleton that is read next.
        QQLoginListener.onCancel()
        val result = QQLoginHandler.INSTANCE.loginResult.value
        assertTrue(result.toString(), (result as Left).value is QQLoginCancelledException)
    }

    @Test
    fun sdkFailuresAreWechatOrWeiboExceptionsButCancelsAreNot() {
        // Upcasting to Throwable keeps each is check a runtime test; otherwise the compiler can
        // report the check as always true or as incompatible types.
        assertTrue((WechatNotInstalledException() as Throwable) is WechatException)
        assertTrue((WXAuthException(-1, "denied") as Throwable) is WechatException)
        assertTrue((WeiboNotInitializedException(RuntimeException()) as Throwable) is WeiboException)
        assertFalse((WXAuthCancelledException("x") as Throwable) is WechatException)
        // WbCancelled is an object used without construction; it counts as a
        // LoginCancelledException but not a WeiboException.
        assertTrue((WbCancelled as Throwable) is LoginCancelledException)
        assertFalse((WbCancelled as Throwable) is WeiboException)
    }
}
