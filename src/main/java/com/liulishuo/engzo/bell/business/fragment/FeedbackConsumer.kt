/*
 * A singleton RxJava 1 callback for feedback responses. Each call forwards the body to consume,
 * whose body is empty, so nothing further is done with the response.
 */
package com.liulishuo.engzo.bell.business.fragment

import okhttp3.ResponseBody
import rx.functions.Action1

object FeedbackConsumer:Action1<ResponseBody> {
    override fun call(body: ResponseBody?) {
        this.consume(body)
    }

    fun consume(body: ResponseBody?) {

    }

}
