/*
 * Holds a titled, page-named image given as base64 text, with optional error and success strings.
 */
package com.liulishuo.lingodarwin.web.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ShareBase64ImageModel(val title: String,
                                 val pageName: String,
                                 val base64ImageData: String,
                                 val error: String?,
                                 val success: String?,
                                 val previewStyle: Int? = 0
) : DWRetrofitable
