/*
 * One root-view drawing measurement, reported with the suffix draw.
 */
package com.liulishuo.performance

data class RootViewDrawingTime(val msg: String, val duration: Long)
