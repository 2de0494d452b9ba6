/*
 * Wraps the smtt SDK's file chooser params as a WebFeature for onShowFileChooser.
 */
package com.liulishuo.lingodarwin.web.compat.x5

import com.liulishuo.lingodarwin.web.compat.client.WebFeature
import com.tencent.smtt.sdk.WebChromeClient

class FileChooserParamsCompat(private val fileChooserParams: WebChromeClient.FileChooserParams)
    : WebFeature
