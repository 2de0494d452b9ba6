package com.liulishuo.lingodarwin.customtocustom

/**
 * The api of the custom-to-custom (C2C) practice plugin, under which the app registers
 * `CustomToCustomPlugin`. No module calls a member of it yet.
 */
interface CustomToCustomApi
