/*
 * Popup content parsed from a DMP resource. popTime is the number of seconds that must pass since
 * the last show, and 0 means no wait.
 */
package com.liulishuo.lingodarwin.popup

data class PopupModel(
        val title: String? = null,
        val text: String? = null,
        var coverUrl: String? = null,
        var btnTitle: String? = null,
        val targetType: String? = null,
        val targetUrl: String? = null,
        val popTime: Int = 0,
        val style: Int = 0
)
