/*
 * Something that hands out one address as a URL.
 */
package com.liulishuo.lingodarwin.course.assets

import java.net.URL

interface UrlProvider {
    val url: URL
}
