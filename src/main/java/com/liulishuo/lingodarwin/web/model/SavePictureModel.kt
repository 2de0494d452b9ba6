/*
 * Serializable value holding a single image, passed as a Base64 text string.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

data class SavePictureModel constructor(val encodeImageInBase64: String) : Serializable
