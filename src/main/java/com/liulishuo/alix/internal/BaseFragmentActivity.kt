package com.liulishuo.alix.internal

import androidx.appcompat.app.AppCompatActivity

/** The base of alix's screens (they show and hide the action bar). */
open class BaseFragmentActivity : AppCompatActivity()
