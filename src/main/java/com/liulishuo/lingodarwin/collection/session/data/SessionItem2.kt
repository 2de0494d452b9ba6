/*
 * Session row for a multi-type list adapter that always reports item type 0 and exposes its
 * checked and enabled flags only through read-only getters.
 */
package com.liulishuo.lingodarwin.collection.session.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class SessionItem2(
    val sessionID: String,
    val name: String,
    val label: String,
    val icon: String,
    val size: Int,
    private val checked: Boolean,
    private val enabled: Boolean) : MultiItemEntity {

    override fun getItemType(): Int {
        return 0
    }

    fun isChecked() = checked
    fun isEnabled() = enabled
}
