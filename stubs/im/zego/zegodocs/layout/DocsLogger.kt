// Stand-in for the Zego docs SDK's DocsLogger: the docs web view's log, written to android.util.Log.
package im.zego.zegodocs.layout

import android.util.Log

object DocsLogger {
    private const val TAG = "docs-java"

    fun log(message: String) {
        Log.i(TAG, message)
    }
}
