package com.liulishuo.engzo.bell.business.common

/**
 * The settings that differ between the app's flavors. This build is the app's own flavor: the
 * school edition's config is not in it, so its switches keep their defaults (the sample guide and the retry sounds on).
 */
object LocalFlavorHelper {
    val school = School

    object School {
        fun getConfig() = Config
    }

    object Config {
        fun isSampleGuideEnabled() = true

        /** Whether a wrong answer's feedback sound plays before the retry. */
        fun isRetrySoundEnabled() = true
    }
}
