/*
 * Face position and size, plus whether a face was found and is inside the box.
 */
package com.liulishuo.engzo.bell.business.ai.detect

data class BoundingBox(
        val x: Int,
        val y: Int,
        val width: Int,
        val height: Int,
        val hasFace: Boolean,
        val inBox: Boolean
)
