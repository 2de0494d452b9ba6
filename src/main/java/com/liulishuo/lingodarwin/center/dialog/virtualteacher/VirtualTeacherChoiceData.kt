/*
 * Turns a message's raw map content into typed choice data with its option list, and returns the
 * message unchanged when its content is not a map.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import java.io.Serializable

data class VirtualTeacherChoiceData(
    val showTextAfterSelected: String,
    val options: List<VirtualTeacherChoiceOption>
) :
    Serializable {

    companion object {
        fun parseChoiceData(data: VirtualTeacherMessage): VirtualTeacherMessage {
            val map = data.content as? Map<*, *>
            if (map != null) {
                val showTextAfterSelected = map["showTextAfterSelected"] as? String ?: ""
                // Each entry yields one option, keeping count and order; a missing or non-list
                // "options" gives an empty list.
                val options = (map["options"] as? List<*>)?.map {
                    if (it is Map<*, *>) {
                        VirtualTeacherChoiceOption(
                            it["text"] as? String ?: "",
                            it["callback"] as? String ?: ""
                        )
                    } else {
                        // An entry that is not a map still yields a blank option.
                        VirtualTeacherChoiceOption("", "")
                    }
                } ?: listOf()
                return data.copy(
                    content = VirtualTeacherChoiceData(
                        showTextAfterSelected,
                        options
                    )
                )
            }
            return data
        }
    }
}
