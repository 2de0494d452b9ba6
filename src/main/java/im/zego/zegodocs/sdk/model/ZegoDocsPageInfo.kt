package im.zego.zegodocs.sdk.model

import im.zego.zegodocs.sdk.ZegoSize

/**
 * @suppress
 */
class ZegoDocsPageInfo(var pageId: Int, var size: ZegoSize, var pageIndex: Int, var virtualPages: Array<ZegoDocsVirtualPageInfo>?, var pageData: String)
