/*
 * Serializable copy of an uploader SubmitItem, converted both ways; payloadLength alone is mutable
 * and defaults to -1.
 */
package com.liulishuo.lingodarwin.center.uploader

import com.liulishuo.uploader.aliyun.SubmitItem
import java.io.Serializable

data class SubmitItemWrapper(
        val id: String,
        val type: String,
        val description: String? = null,
        val payloadPath: String,
        var payloadLength: Long = -1L
) : Serializable {
    companion object {

        fun from(submitItem: SubmitItem): SubmitItemWrapper {
            return SubmitItemWrapper(
                    submitItem.id,
                    submitItem.type,
                    submitItem.description,
                    submitItem.payloadPath,
                    submitItem.payloadLength
            )
        }
    }

    fun to(): SubmitItem {
        // Only id, description and payloadPath go back; type and payloadLength are dropped, and a
        // null description becomes an empty string.
        return SubmitItem(id, description ?: "", payloadPath)
    }

}
