package com.liulishuo.russell.weibo

import android.app.Activity
import com.liulishuo.russell.EnvelopedProcessor
import com.liulishuo.russell.MaybeAuthenticationResult

/**
 * Signs in to Weibo (SSO) from the Activity and hands back the step that sends the obtained token
 * to the server's implicit OAuth login as provider "WEIBO" (see [startFlow], [callbackFlow]).
 */
fun weiboAuthorize(): EnvelopedProcessor<Activity, EnvelopedProcessor<WeiboNetworkInput, MaybeAuthenticationResult>> = startFlow
