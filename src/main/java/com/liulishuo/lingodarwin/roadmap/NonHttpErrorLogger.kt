/*
 * Calls the logger's noOp for any error that is not a Retrofit HttpException, including a null
 * error; HTTP errors are skipped.
 */
package com.liulishuo.lingodarwin.roadmap

import com.liulishuo.log.LoggerFacade

import retrofit2.HttpException

import rx.functions.Action1

private object NonHttpErrorLogger : Action1<Throwable> {
    override fun call(e: Throwable?) {
        if (e !is HttpException) {
            LoggerFacade.noOp()
        }
    }
}
