package com.liulishuo.lingodarwin.web.compat

/** A web view's plugin state, the same for either engine (each maps it to its own PluginState). */
enum class PluginStateCompat {
    ON, ON_DEMAND, OFF
}
