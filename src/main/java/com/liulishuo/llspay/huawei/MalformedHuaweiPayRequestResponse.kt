/*
 * Error from narrow when a raw Huawei response lacks a field.
 */
package com.liulishuo.llspay.huawei

internal class MalformedHuaweiPayRequestResponse(val response: RawHuaweiPayRequestResponse) : Exception("Got malformed huawei pay request response $response")
