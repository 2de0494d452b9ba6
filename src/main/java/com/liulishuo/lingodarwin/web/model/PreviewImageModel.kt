/*
 * Serializable holder for a list of image URLs plus an optional current entry.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

data class PreviewImageModel(
        var current: String?,
        var urls: List<String>
) : Serializable
