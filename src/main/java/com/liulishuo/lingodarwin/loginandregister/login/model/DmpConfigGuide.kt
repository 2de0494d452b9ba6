/*
 * Holds a DMP-supplied guide card with a title, image URL, button label and target URL, tagged
 * with a route id through RouteIdsAnnotation.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.dmp.DmpModel
import com.liulishuo.lingodarwin.center.dmp.RouteIdsAnnotation
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@RouteIdsAnnotation(10098)
data class DmpConfigGuide(val title: String,
                          val imageUrl: String,
                          val btnTitle: String,
                          val targetUrl: String) : DmpModel(), DWRetrofitable
