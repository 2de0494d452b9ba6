/*
 * Exposes one call that forwards a background file, an output path, a list of files and start and
 * end time arrays unchanged to SoxEffect.mix.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import com.liulishuo.sox.SoxEffect

object AudioMixer {

    fun mixAudio(
        bgmFile: String,
        outputFile: String,
        mixFilePathArray: Array<String>,
        startTimeArray: DoubleArray,
        endTimeArray: DoubleArray
    ) = SoxEffect.mix(bgmFile, outputFile, mixFilePathArray, startTimeArray, endTimeArray)

}
