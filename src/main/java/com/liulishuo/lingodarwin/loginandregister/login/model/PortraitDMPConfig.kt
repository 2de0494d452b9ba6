/*
 * DMP model tagged with a route id that holds one target URL; calling the constructor without an
 * argument yields the built-in default.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.dmp.DmpModel
import com.liulishuo.lingodarwin.center.dmp.RouteIdsAnnotation
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@RouteIdsAnnotation(10119)
data class PortraitDMPConfig(val targetUrl: String = "lls://page/guide/read_scoring"): DmpModel(),
    DWRetrofitable
