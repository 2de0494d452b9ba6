package com.liulishuo.alix.util

import android.net.Uri

internal object WebUtils {
  private val hosts = arrayOf(
    "liulishuo.com",
    "llsapp.com"
  )

  // Calls back with true when the url's host is one of the trusted domains or a subdomain of one.
  fun checkTrustedHost(errorCode: Int, url: String, callback: (Boolean) -> Unit) {
    var proceed = false
    for (host in hosts) {
      // A url that fails to parse or has no host counts as untrusted.
      val trusted = runCatching {
        // Case-sensitive match; the leading dot stops hosts that merely end with the name from
        // passing.
        Uri.parse(url).host?.let { it.equals(host, false) || it.endsWith(".$host", false) }
      }.getOrNull()
      if (trusted == true) {
        proceed = true
        break
      }
    }

    callback(proceed)
  }
}
