/*
 * Describes a payment platform that builds a Config carrying a callback scheme and can hold either
 * an IWXAPI or an error message.
 */
package com.liulishuo.llspay

import android.content.Context
import com.liulishuo.llspay.internal.Result2
import com.tencent.mobileqq.openpay.api.IOpenApi
import com.tencent.mm.opensdk.openapi.IWXAPI

interface PayPlatform {
    fun createConfig(context: Context): Config
    fun createApi(context: Context): ApiHolder = TODO()
    open class Config(val callbackScheme: String) {
        fun buildRequest(): Result2<String, IOpenApi> = TODO()
    }
    class ApiHolder(val api: Result2<String, IWXAPI>)
}
