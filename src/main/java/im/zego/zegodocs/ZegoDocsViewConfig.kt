/*
 * Settings holder read by ZegoDocsViewManager.init; logFolder may be left empty.
 */
package im.zego.zegodocs

class ZegoDocsViewConfig {
    var appID: Long = 0
    var appSign = ""
    var dataFolder = ""
    var cacheFolder = ""
    var logFolder = ""
    var isTestEnv = false
}
