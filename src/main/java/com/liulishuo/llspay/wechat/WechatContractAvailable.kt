/*
 * Asks the server with a GET request whether a WeChat contract is available for a given upc, and
 * reduces the answer to success or failure.
 */
package com.liulishuo.llspay.wechat

import android.content.Context
import com.liulishuo.llspay.PaymentRequester
import com.liulishuo.llspay.WithPath
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Either
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.request
import com.liulishuo.llspay.withPath

/**
 * Returns the CompositeDisposable holding the single request, and the check payload is dropped so
 * that only Unit or the error reaches the callback.
 */
val PaymentRequester.isWechatContractAvailable: Context.(upc: String, callback: (WithPath<Either<Throwable, Unit>>) -> Unit) -> () -> Unit
    get() = { upc, callback ->
        val output = CompositeDisposable()
        val input = emptyMap<String, String>()
        // Any successful check response is reported as Unit; failures are passed on unchanged
        val apiCallback = { checked: Either<Throwable, RawWechatPayingContractCheck> ->
            val response = checked.withPath(listOf("checkWechatContract"))
            val value = response.value
            val result: Either<Throwable, Unit> = if (value is Left) Left(value.value) else Right(Unit)
            callback(WithPath(response.path, result))
        }
        output.add(
            this@isWechatContractAvailable.request<RawWechatPayingContractCheck>(
                this,
                "GET",
                "/laixpay/v1/wechat_contract_check?upc=$upc",
                input,
                apiCallback
            )
        )
        output
    }
