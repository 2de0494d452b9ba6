package com.liulishuo.thanossdk.callback

import com.liulishuo.thanossdk.network.ThanosNetwork

/**
 * An uploader that ThanosNetwork asks to send its files when an upload is due.
 */
interface UploadListener {
    fun upload(thanosNetwork: ThanosNetwork)
}
