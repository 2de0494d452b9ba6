package com.liulishuo.lingodarwin.loginandregister.russell.view

import android.os.Bundle

/**
 * The extras that open [RussellActivity] on its sign-in (TYPE.LOGIN); TYPE is private to this
 * package, so the launchers outside it take these.
 */
fun russellLoginExtras(): Bundle = Bundle().apply {
    putSerializable("ol.russell.extra.TYPE", TYPE.LOGIN)
}
