/*
 * Pairs an opened asset stream with the model saying which band to cut.
 */
package com.liulishuo.lingodarwin.ui.util

import java.io.InputStream

/**
 * The stream is open when created and is closed by RegionDecoder after decoding.
 */
data class RegionData(val sourceStream: InputStream, val model: LargeImageRegionModel)
