package com.liulishuo.lingodarwin.center.config

/**
 * The addresses of the app's servers and the keys that go with some of them, as one source
 * (e.g. the remote app config, [AppHostConfig]) gives them.
 */
interface ServerConfig {
    fun getHost(): String
    fun getDarwinFeHost(): String
    fun getLingoWebHost(): String
    fun getCchybridHost(): String
    fun getUmsUrl(): String
    fun getShareV1Host(): String
    fun getOverlordHost(): String
    fun getPecadoUrl(): String
    fun getPayHost(): String
    fun getConversationUrl(): String
    fun getConversationScoreUrl(): String
    fun getConversationScoreKey(): String
    fun getConversationScoreSecret(): String
    fun getTalkReport(): String
    fun getDubbingCategoriesVersion(): String
    fun getDubbingR128NormalizerEnable(): String
    fun getDubbingAudioSpeedUpThreshold(): String
    fun getDubbingAudioSpeedUpRatioMaximum(): String
}
