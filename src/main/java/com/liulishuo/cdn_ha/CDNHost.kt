/*
 * One host with an integer weight and an optional provider, marked @Keep against shrinking.
 */
package com.liulishuo.cdn_ha

import androidx.annotation.Keep

@Keep data class CDNHost(val host: String, val weight: Int, val cdnProvider: String?)
