/*
 * Runnable that tells an optional listener a go-to-page scroll finished, always reporting success.
 */
package im.zego.zegodocs.layout

import im.zego.zegodocs.IZegoDocsViewScrollCompleteListener

internal class GoToPageCompletion(private val listener: IZegoDocsViewScrollCompleteListener?) : Runnable {
    override fun run() {
        listener?.apply {
            listener.onScrollComplete(true)
        }
    }
}
