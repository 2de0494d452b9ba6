/*
 * Launches request for a result on first creation, and the matching result removes the fragment
 * and goes to onResult. Set both fields before onCreate.
 */
package com.liulishuo.russell.api.rxjava2

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Headless fragment of [RussellRxJava2Api.resolveRealName]: starts the real-name screen for a
 * result, hands the result on and removes itself.
 */
internal class RealNameResolverFragment : Fragment() {
  var request: Intent? = null
  var onResult: ((Int, Intent?) -> Unit)? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    retainInstance = true
    // A restored fragment skips this, so the screen is not launched twice.
    if (savedInstanceState == null) {
      request?.let { startActivityForResult(it, REQUEST_CODE) }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode != REQUEST_CODE) return
    val callback = onResult
    // Cleared before removal and the call, so the callback runs at most once.
    onResult = null
    parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    callback?.invoke(resultCode, data)
  }

  private companion object {
    const val REQUEST_CODE = 0x5253
  }
}
