/*
 * Nests the response types for a user's account bindings: a mutable mobile number and an optional
 * WeChat binding that carries its name. Every field is nullable.
 */
package com.liulishuo.lingodarwin.profile.binding

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

interface BindingService {
    data class BindingInfo(
        var mobile: String?,
        val bindDetail: BindingDetail?
    ) : DWRetrofitable {
        data class BindingDetail(
            val wechat: WechatBindingDetail?
        ) : DWRetrofitable {
            data class WechatBindingDetail(val name: String?) :
                DWRetrofitable
        }
    }
}
