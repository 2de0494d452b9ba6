/*
 * Detector result for a mouth shape; MouthLabel sorts its integer labels into neutral, special and
 * default groups.
 */
package com.liulishuo.engzo.bell.business.ai.detect

data class MouthShapeOutput(
        val tip: Int,
        val loc: Int,
        val score: Double,
        val isTwoSteps: Boolean
) {
    // Classifies the mouth-shape labels reported by the detector.
    object MouthLabel {
        fun isNeutral(detectedMouth: Int): Boolean = detectedMouth == 0

        fun isSpecialShape(detectedMouth: Int): Boolean = detectedMouth in listOf(1, 3, 4, 5)

        /**
         * True for -1 and for any label outside 0, 1, 3, 4 and 5, such as 2 or 6. The -1 check
         * alone would also pass the second test.
         */
        fun isDefault(detectedMouth: Int): Boolean {
            return detectedMouth == -1 ||
                    (!isNeutral(detectedMouth) && !isSpecialShape(detectedMouth))
        }
    }
}
