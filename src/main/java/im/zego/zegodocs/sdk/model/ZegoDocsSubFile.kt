package im.zego.zegodocs.sdk.model

/**
 * @suppress
 */
class ZegoDocsSubFile(var pages: Array<ZegoDocsPageInfo>?, var fileName: String, var fileTitle: String?)
