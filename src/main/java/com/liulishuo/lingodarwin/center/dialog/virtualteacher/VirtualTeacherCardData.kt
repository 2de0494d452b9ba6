/*
 * Converts a message whose content arrived as a raw key-value map into a message carrying a typed
 * card, and leaves any other content untouched.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import java.io.Serializable

data class VirtualTeacherCardData(
    val image: String,
    val title: String,
    val subtitle: String? = null,
    val buttonLabel: String? = null,
    var url: String
) : Serializable {

    companion object {
        fun parseCardData(data: VirtualTeacherMessage): VirtualTeacherMessage {
            val map = data.content as? Map<*, *>
            if (map != null) {
                // The "image" key wins over "imageURL"; if neither is a string, the image becomes
                // empty.
                val url = map["image"] as? String ?: map["imageURL"] as? String ?: ""
                val subTitle = map["subTitle"] as? String
                val title = map["title"] as? String ?: ""
                val buttonLabel = map["buttonLabel"] as? String
                val itemUrl = map["url"] as? String ?: ""
                // Returns a copy, so the message passed in is not changed.
                return data.copy(
                    content = VirtualTeacherCardData(
                        url,
                        title,
                        subTitle,
                        buttonLabel,
                        itemUrl
                    )
                )
            }
            return data
        }
    }
}
