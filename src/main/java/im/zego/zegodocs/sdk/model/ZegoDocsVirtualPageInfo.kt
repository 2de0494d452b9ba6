package im.zego.zegodocs.sdk.model

import im.zego.zegodocs.sdk.ZegoSize

/**
 * @suppress
 */
class ZegoDocsVirtualPageInfo(var pageIndex: Int, var size: ZegoSize)
