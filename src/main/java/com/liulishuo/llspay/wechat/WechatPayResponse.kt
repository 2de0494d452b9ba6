/*
 * Successful payment result with nullable prepay id, return key and extData. Equality and hashing
 * cover all three fields, and null counts as equal to null.
 */
package com.liulishuo.llspay.wechat

class WechatPayResponse(
    val prepayId: String?,
    val returnKey: String?,
    val extData: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WechatPayResponse) return false

        if (prepayId != other.prepayId) return false
        if (returnKey != other.returnKey) return false
        if (extData != other.extData) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, and each next field is added after multiplying the running
        // value by 31.
        var result = prepayId?.hashCode() ?: 0
        result = 31 * result + (returnKey?.hashCode() ?: 0)
        result = 31 * result + (extData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The printed name is WXPayResp rather than the class name.
        return "WXPayResp(prepayId=$prepayId, returnKey=$returnKey, extData=$extData)"
    }

}
