package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

/**
 * What the navigation bar's share button shares, as configNavbar gives it.
 */
data class ShareConfigModel(
        var title: String? = null,
        var content: String? = null,
        var url: String? = null,
        var imageUrl: String? = null
) : Serializable
