/*
 * Holds platform file chooser params as a WebFeature, adding no members.
 */
package com.liulishuo.lingodarwin.web.compat.android

import com.liulishuo.lingodarwin.web.compat.client.WebFeature

class FileChooserParamsAdapter(private val params: android.webkit.WebChromeClient.FileChooserParams): WebFeature {
}
