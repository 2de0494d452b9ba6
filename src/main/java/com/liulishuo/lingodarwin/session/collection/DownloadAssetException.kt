/*
 * Unchecked exception type that carries a message and adds no behavior.
 */
package com.liulishuo.lingodarwin.session.collection

class DownloadAssetException(message: String) : RuntimeException(message)
