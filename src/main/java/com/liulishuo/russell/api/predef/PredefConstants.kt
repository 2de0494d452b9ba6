/*
 * Groups settings for four platforms in one container whose properties are read-only, while each
 * nested holder starts with null strings and has var fields, so values are set after construction.
 */
package com.liulishuo.russell.api.predef

import androidx.annotation.Keep
import com.liulishuo.russell.internal.OrderExtras

@Keep
data class PredefConstants(
    val wechat: Wechat = Wechat(),
    val qq: QQ = QQ(),
    val weibo: Weibo = Weibo(),
    val huawei: Huawei = Huawei()
) {

    /**
     * Only this holder carries a flag; checkSignature is false unless a caller sets it.
     */
    @Keep
    data class Wechat(
        var appId: String? = null,
        var scope: String? = null,
        var state: String? = null,
        var checkSignature: Boolean = false,
    ) : OrderExtras

    @Keep
    data class QQ(
        var appId: String? = null,
        var scope: String? = null,
        var state: String? = null,
    ) : OrderExtras

    @Keep
    data class Weibo(
        var appId: String? = null,
        var scope: String? = null,
        var redirectUrl: String? = null,
    ) : OrderExtras

    /**
     * Unlike the others, this holder takes an app id alone.
     */
    @Keep
    data class Huawei(
        var appId: String? = null
    ) : OrderExtras
}
