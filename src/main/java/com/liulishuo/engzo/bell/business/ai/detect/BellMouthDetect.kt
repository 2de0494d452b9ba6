/*
 * Exposes natively implemented face detection, landmark extraction and mouth-shape checking as
 * static JNI functions. The companion's init block loads the "bellmouthdetect" library through
 * DynamicSoLoader when the companion is first initialized, which happens before any external call
 * runs. Landmark arrays returned by getLandMark can be grouped into the nested array that
 * checkMouthPhoneme scores against a phoneme.
 */
package com.liulishuo.engzo.bell.business.ai.detect

import android.graphics.Bitmap
import com.liulishuo.dynamicsoloader.DynamicSoLoader

class BellMouthDetect {

    companion object {
        init {
            DynamicSoLoader.loadLibrary("bellmouthdetect")
        }

        @JvmStatic
        external fun faceInBox(bitmap: Bitmap, topX: Int, topY: Int, boxWidth: Int,
                               screenHeightDp: Int, screenDensity: Float): BoundingBox

        @JvmStatic
        external fun getLandMark(bitmap: Bitmap, topX: Int, topY: Int, boxWidth: Int,
                                 screenHeightDp: Int): Array<FaceKeyPoint>

        @JvmStatic
        external fun checkMouthPhoneme(points: Array<Array<FaceKeyPoint>>, phoneme: String):
                MouthShapeOutput

        @JvmStatic
        external fun initLib(facePath: String, landmarkPath: String, shapePath: String,
                             cfgPath: String): Boolean

        @JvmStatic
        external fun releaseLib()
    }
}
