/*
 * Pairs a nullable resource id with nullable content; toString prints both inside braces.
 */
package com.liulishuo.dmp.model

data class ResourceContentBean(private val resId : Number?, private val resContent: String?) {
    override fun toString(): String {
        return "{\nresId = $resId\nresContent = $resContent\n}"
    }
}
