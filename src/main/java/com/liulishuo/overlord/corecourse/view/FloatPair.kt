package com.liulishuo.overlord.corecourse.view

/**
 * A point of two floats (x in first, y in second), as VariationResultBezierView's control points
 * use it.
 */
typealias FloatPair = Pair<Float, Float>
