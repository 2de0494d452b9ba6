package com.liulishuo.lingodarwin.web.compat

/** A web view's default zoom, the same for either engine (each maps it to its own ZoomDensity). */
enum class ZoomDensityCompat {
    FAR, MEDIUM, CLOSE
}
