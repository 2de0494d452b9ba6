/*
 * Flow step that turns WechatInit settings into an IWXAPI by passing the result of
 * WechatApi.createApi to the callback synchronously.
 */
package com.liulishuo.russell.wechat

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.NoOps
import com.tencent.mm.opensdk.openapi.IWXAPI

internal object WechatInitAction : ProcessStep<WechatInit, IWXAPI>() {
    object WechatInitDescriptor: Descriptor

    override val descriptor: Descriptor
        get() = WechatInitDescriptor

    override fun AuthFlow.invoke(
        input: WechatInit,
        android: Context,
        callback: (Either<Throwable, IWXAPI>) -> Unit
    ) : () -> Unit {
        callback.invoke(WechatApi.createApi(input))
        // The callback has already run by this point, so nothing is left to cancel and the step
        // returns a no-op disposer.
        return NoOps.noOp
    }
}
