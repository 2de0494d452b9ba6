package com.liulishuo.lingodarwin.web.model

/**
 * The navigation bar's start icon a page asks for in configNavbar; NavBarConfigModel.closeType
 * holds the ordinal.
 */
enum class CloseType {
    DARK_BACK,
    DARK_CLOSE,
    LIGHT_BACK,
    LIGHT_CLOSE
}
