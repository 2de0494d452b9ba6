/*
 * ARouter interceptor that, for paths containing /pt/entrance or /pt/countdown, copies the route
 * URI's diva_strategy_id query parameter into the postcard as the pt_presale_entrance string
 * extra, then passes the postcard on.
 */
package com.liulishuo.lingodarwin.pt.route

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor

@Interceptor(priority = 1)
class PTRouteInterceptor : IInterceptor {
    override fun process(
        postcard: Postcard?,
        callback: InterceptorCallback?
    ) {
        postcard?.let {
            val path = it.path
            if (path.contains("/pt/entrance") || path.contains("/pt/countdown")) {
                // Nothing is added when the postcard has no URI or the parameter is absent.
                it.uri?.getQueryParameter("diva_strategy_id")?.let { id ->
                    it.withString("pt_presale_entrance", id)
                }
            }
        }
        // Reached whatever the path, so this interceptor only adds extras and does not stop
        // routing.
        callback?.onContinue(postcard)
    }

    override fun init(context: Context?) {
        PtLogger.info("PTRouteInterceptor", "interceptor inited")
    }

    companion object
}
