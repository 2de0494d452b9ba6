/*
 * Implements ServerConfig by reading each value from the current AppConfig snapshot on every call,
 * so nothing is cached and each getter reflects whichever snapshot is current when it is called.
 * Host-style keys go through readHostString and the remaining keys through readStringOrFail. A few
 * getters reshape the raw value: stripScheme drops the scheme, getShareV1Host appends a slash and
 * getPecadoUrl builds a format template. Any missing key makes the getter throw rather than return
 * a default.
 */
package com.liulishuo.lingodarwin.center.config

import com.liulishuo.appconfig.core.AppConfig

class AppHostConfig : ServerConfig {
    /**
     * Uses getString and forces non-null, so an absent key throws NullPointerException at the
     * caller.
     */
    private fun readHostString(key: String): String {
        return AppConfig.getSnapshot().getString(key)!!
    }


    /**
     * Casts the raw value to String, so an absent key or a value of another type throws at the
     * cast.
     */
    private fun readStringOrFail(key: String): String {
        return AppConfig.getSnapshot().getValue(key) as String
    }

    private fun stripScheme(value: String): String {
        return if (value.startsWith("https://")) {
            value.replace("https://", "")
        } else if (value.startsWith("http://")) {
            value.replace("http://", "")
        } else {
            value
        }
    }

    override fun getHost(): String {
        return stripScheme(readHostString("darwinHost"))
    }

    override fun getDarwinFeHost(): String {
        return readHostString("darwinFeHost")
    }

    override fun getLingoWebHost(): String {
        return readHostString("lingoWebHost")
    }

    override fun getCchybridHost(): String {
        return readHostString("cchybridHost")
    }

    override fun getUmsUrl(): String {
        return readStringOrFail("umsUrl")
    }

    override fun getShareV1Host(): String {
        // The trailing slash is always added, so a configured value that already ends in "/"
        // yields a double slash.
        return readHostString("shareV1Host") + "/"
    }

    override fun getOverlordHost(): String {
        return stripScheme(readHostString("overlordHost"))
    }

    /**
     * The template keeps one placeholder for a later format: with pecadoHost "H" and environment
     * "prod", "H/%%s/%s/" formats to "H/%s/prod/", because %% becomes a literal % and only the
     * single %s is filled.
     */
    override fun getPecadoUrl(): String {
        val host = "${readHostString("pecadoHost")}/%%s/%s/"
        val flavor = readStringOrFail("pecadoEnvironment")
        return String.format(host, flavor)
    }

    override fun getPayHost(): String {
        return readHostString("payHost")
    }

    override fun getConversationUrl(): String {
        return readStringOrFail("conversationUrl")
    }

    override fun getConversationScoreUrl(): String {
        return readStringOrFail("conversationScoreUrl")
    }

    override fun getConversationScoreKey(): String {
        return readStringOrFail("conversationScoreKey")
    }

    override fun getConversationScoreSecret(): String {
        return readStringOrFail("conversationScoreSecret")
    }

    override fun getTalkReport(): String {
        return readStringOrFail("talkReport")
    }

    override fun getDubbingCategoriesVersion(): String {
        return readStringOrFail("dubbingCategoriesVersion")
    }

    override fun getDubbingR128NormalizerEnable(): String {
        return readStringOrFail("dubbingR128NormalizerEnable")
    }

    override fun getDubbingAudioSpeedUpThreshold(): String {
        return readStringOrFail("dubbingAudioSpeedUpThreshold")
    }

    override fun getDubbingAudioSpeedUpRatioMaximum(): String {
        return readStringOrFail("dubbingAudioSpeedUpRatioMaximum")
    }

}
