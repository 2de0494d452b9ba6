/*
 * Paints a view with a two-color linear gradient from black_alpha_50_percent to transparent, with
 * a separate radius for each corner. Every constructor funnels into readAttributes, which reads
 * the orientation and four radii from XML when attributes exist, then builds and sets the
 * GradientDrawable background once. Nothing rebuilds the background afterwards, so these values
 * are fixed at construction.
 */
package com.liulishuo.overlord.child.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.overlord.child.R

class LinearGradientMaskView : View {
  // 1-based index into the gradient orientations; matches the attribute default
  private var orientation = 1
  /**
   * Corner radii in pixels; zero gives square corners.
   */
  private var topLeftRadius = 0f
  private var topRightRadius = 0f
  private var bottomLeftRadius = 0f
  private var bottomRightRadius = 0f

  /**
   * Without attributes the defaults stay, giving a top-to-bottom gradient with square corners.
   */
  constructor(context: Context) : super(context) {
    readAttributes(context, null, 0)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    readAttributes(context, attrs, 0)
  }

  constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int
  ) : super(context, attrs, defStyle) {
    readAttributes(context, attrs, defStyle)
  }

  private fun readAttributes(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
  ) {
    if (attrs != null) {
      val typedArray = context.obtainStyledAttributes(
          attrs,
          R.styleable.LinearGradientMaskView
      )
      // Must be 1 to 4, selecting TOP_BOTTOM, BOTTOM_TOP, LEFT_RIGHT or RIGHT_LEFT in the array
      // below; the value is used minus one as the index.
      orientation = typedArray.getInt(
          R.styleable.LinearGradientMaskView_maskOrientation,
          1
      )
      topLeftRadius = typedArray.getDimensionPixelSize(
          R.styleable.LinearGradientMaskView_topLeftRadius,
          0
      )
        .toFloat()
      topRightRadius = typedArray.getDimensionPixelSize(
          R.styleable.LinearGradientMaskView_topRightRadius,
          0
      )
        .toFloat()
      bottomLeftRadius = typedArray.getDimensionPixelSize(
          R.styleable.LinearGradientMaskView_bottomLeftRadius,
          0
      )
        .toFloat()
      bottomRightRadius = typedArray.getDimensionPixelSize(
          R.styleable.LinearGradientMaskView_bottomRightRadius,
          0
      )
        .toFloat()
      // The TypedArray is recycled only after all five values have been read.
      typedArray.recycle()
    }
    applyGradientBackground(context)
  }

  private fun applyGradientBackground(context: Context) {
    val allOrientation = arrayOf(
        GradientDrawable.Orientation.TOP_BOTTOM,
        GradientDrawable.Orientation.BOTTOM_TOP,
        GradientDrawable.Orientation.LEFT_RIGHT,
        GradientDrawable.Orientation.RIGHT_LEFT
    )
    // The first color sits at the start of the orientation: with orientation 1 (TOP_BOTTOM) the
    // top is black_alpha_50_percent, fading to transparent at the bottom.
    val drawable = GradientDrawable(
        allOrientation[orientation - 1],
        intArrayOf(
            ContextCompat.getColor(
                context,
                R.color.black_alpha_50_percent
            ),
            ContextCompat.getColor(
                context,
                R.color.transparent
            )
        )
    )
    drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
    // cornerRadii takes an x and a y radius for each corner, clockwise from the top-left, so each
    // value appears twice in the order top-left, top-right, bottom-right, bottom-left.
    drawable.cornerRadii = floatArrayOf(
        topLeftRadius,
        topLeftRadius,
        topRightRadius,
        topRightRadius,
        bottomRightRadius,
        bottomRightRadius,
        bottomLeftRadius,
        bottomLeftRadius
    )
    background = drawable
  }
}
