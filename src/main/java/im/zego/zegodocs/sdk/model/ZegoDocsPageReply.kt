package im.zego.zegodocs.sdk.model

import im.zego.zegodocs.sdk.ZegoSize

/**
 * @suppress
 */
class ZegoDocsPageReply(var pageId: Int, var size: ZegoSize, var index: Int, var pageCount: Int, var data: ByteArray?, var pageUrl: String?, var fallbackUrl: String?)
