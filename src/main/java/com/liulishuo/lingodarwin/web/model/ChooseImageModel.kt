/*
 * Mutable count and success string; unlike the other models, it is not Serializable.
 */
package com.liulishuo.lingodarwin.web.model

data class ChooseImageModel(
        var count: Int,
        var success: String
)
