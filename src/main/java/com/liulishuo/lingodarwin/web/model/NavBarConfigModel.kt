/*
 * Serializable navigation bar settings where every field is nullable and has a default, so callers
 * can leave any of them unset.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

/**
 * The three boolean flags default to false; closeType, titles, colors and shareConfig default to
 * null.
 */
data class NavBarConfigModel(
        var title: String? = null,
        var hasShareBtn: Boolean? = false,
        var hasCloseBtn: Boolean? = false,
        var closeOnBack: Boolean? = false,
        var closeType: Int? = null,
        var backgroundColor: String? = null,
        var separatorColor: String? = null,
        var titleColor: String? = null,
        var shareConfig: ShareConfigModel? = null,
        var subTitle: String? = null,
        var subtitleColor: String? = null
) : Serializable
