/*
 * Lays out its children like words in a paragraph. Each child follows the previous one with
 * wordMargin between them and moves to a new line when it would pass the right edge; every line is
 * lineHeight tall with lineSpace between lines. onMeasure counts those line breaks to size the
 * view, and onLayout repeats the walk to place the children, centring each one vertically in its
 * line. In onLayout, a child whose layout width is MATCH_PARENT only breaks the line. Gone
 * children are skipped in both passes.
 */
package com.liulishuo.overlord.corecourse.wdget.cloze;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

public class ClozeStemView
  extends FrameLayout
{
  /**
   * Gap in px between neighbouring children on one line; 10dp unless the wordMargin attribute sets
   * it.
   */
  private int wordMargin;
  /**
   * Fixed height in px of each line, 25dp by default; children are centred within it.
   */
  private int lineHeight;
  /**
   * Vertical gap in px between lines, 8dp by default.
   */
  private int lineSpace;
  
  public ClozeStemView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public ClozeStemView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public ClozeStemView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init(paramContext, paramAttributeSet);
  }
  
  @TargetApi(21)
  public ClozeStemView(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
  {
    super(paramContext, paramAttributeSet, paramInt1, paramInt2);
    init(paramContext, paramAttributeSet);
  }
  
  private void init(Context paramContext, AttributeSet paramAttributeSet)
  {
    // Density-based defaults are computed first and serve as fallbacks when the styled attributes
    // are absent.
    wordMargin = DensityUtil.dip2px(paramContext, 10.0F);
    lineHeight = DensityUtil.dip2px(paramContext, 25.0F);
    lineSpace = DensityUtil.dip2px(paramContext, 8.0F);
    
    TypedArray typedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.ClozeStemView);
    wordMargin = typedArray.getDimensionPixelOffset(R.styleable.ClozeStemView_wordMargin, wordMargin);
    lineHeight = typedArray.getDimensionPixelOffset(R.styleable.ClozeStemView_lineHeight, lineHeight);
    lineSpace = typedArray.getDimensionPixelOffset(R.styleable.ClozeStemView_lineSpace, lineSpace);
    typedArray.recycle();
  }
  
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    int childCount = getChildCount();
    if (childCount == 0)
    {
      // With no children, the FrameLayout measure is used and an error is logged.
      super.onMeasure(paramInt1, paramInt2);
      CoreCourseLogger.logError(ClozeStemView.class, "no child");
      return;
    }
    int widthMode = View.MeasureSpec.getMode(paramInt1);
    int widthSize = View.MeasureSpec.getSize(paramInt1);
    int heightMode = View.MeasureSpec.getMode(paramInt2);
    int heightSize = View.MeasureSpec.getSize(paramInt2);
    int horizontalPadding = getPaddingLeft() + getPaddingRight();
    int verticalPadding = getPaddingTop() + getPaddingBottom();
    // lineWidth starts at the horizontal padding; while it equals the padding the line is empty,
    // and that is how the first child on a line skips wordMargin.
    int lineWidth = horizontalPadding;
    int maxLineWidth = lineWidth;
    int wrapCount = 0;
    for (int j = 0; j < childCount; j++)
    {
      View localView = getChildAt(j);
      // Gone children take no space.
      if (localView.getVisibility() != View.GONE)
      {
        ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)localView.getLayoutParams();
        // Each child is measured against the view's full specs with no width used, so a child can
        // be as wide as the view.
        measureChildWithMargins(localView, paramInt1, 0, paramInt2, 0);
        int previousLineWidth = lineWidth;
        lineWidth = previousLineWidth + (previousLineWidth == horizontalPadding ? 0 : wordMargin) + localView.getMeasuredWidth()
            + localMarginLayoutParams.leftMargin + localMarginLayoutParams.rightMargin;
        // Wrap example: width 300, padding 0 and wordMargin 20, with a current line of 250 and a
        // 40 px child, gives 310, which is over 300. The line closes at 250 and the new line holds
        // the child at 40, whereas a MATCH_PARENT child leaves the new line empty.
        if (lineWidth > widthSize)
        {
          // the child starts a new line
          maxLineWidth = Math.max(maxLineWidth, previousLineWidth);
          lineWidth = localMarginLayoutParams.width == -1 ? horizontalPadding
              : localView.getMeasuredWidth() + horizontalPadding + localMarginLayoutParams.leftMargin + localMarginLayoutParams.rightMargin;
          wrapCount++;
        }
      }
    }
    // The loop never closes the last line, so its width is counted here.
    maxLineWidth = Math.max(maxLineWidth, lineWidth);
    // Width mode AT_MOST (Integer.MIN_VALUE) shrinks to the widest line, EXACTLY (1073741824)
    // keeps the given size, and UNSPECIFIED throws.
    if (widthMode != Integer.MIN_VALUE)
    {
      if (widthMode != 1073741824) {
        throw new IllegalStateException("ClozeStemView's width mode shouldn't be unsepecified");
      }
    }
    else
    {
      widthSize = Math.min(maxLineWidth, widthSize);
    }
    // Content height is the lines times lineHeight, plus the gaps times lineSpace, plus padding:
    // two wraps with lineHeight 75, lineSpace 24 and no padding give 3×75 + 2×24 = 273. AT_MOST
    // caps this by the given size, UNSPECIFIED uses it, and EXACTLY keeps the given size.
    if (heightMode != Integer.MIN_VALUE)
    {
      if (heightMode != 0)
      {
        if (heightMode != 1073741824) {
          throw new IllegalStateException("ClozeStemView's height mode shouldn't be unsepecified");
        }
      }
      else
      {
        heightSize = (wrapCount + 1) * lineHeight + wrapCount * lineSpace + verticalPadding;
      }
    }
    else
    {
      heightSize = Math.min(heightSize, (wrapCount + 1) * lineHeight + wrapCount * lineSpace + verticalPadding);
    }
    setMeasuredDimension(widthSize, heightSize);
  }
  
  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int childCount = getChildCount();
    // With no children there is nothing to place.
    if (childCount == 0) {
      return;
    }
    int paddingLeft = getPaddingLeft();
    int paddingRight = getPaddingRight();
    int top = getPaddingTop();
    int measuredWidth = getMeasuredWidth();
    int left = paddingLeft;
    for (int j = 0; j < childCount; j++)
    {
      View localView = getChildAt(j);
      if (localView.getVisibility() != View.GONE)
      {
        ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)localView.getLayoutParams();
        // -1 is MATCH_PARENT; such a child is not positioned and only moves the next child to the
        // start of a new line.
        if (localMarginLayoutParams.width == -1)
        {
          // a full-width child only breaks the line
          top += lineHeight + lineSpace;
          left = paddingLeft;
        }
        else
        {
          // wordMargin is added only when the line already holds a child.
          int start = left + (left == paddingLeft ? 0 : wordMargin);
          int childRight;
          int rightMargin;
          // The overflow test includes the right padding because measuredWidth covers it.
          if (localView.getMeasuredWidth() + start + localMarginLayoutParams.leftMargin + localMarginLayoutParams.rightMargin
              + paddingRight > measuredWidth)
          {
            top += lineHeight + lineSpace;
            int childLeft = localMarginLayoutParams.leftMargin + paddingLeft;
            // Centres the child in its line: lineHeight 75 and a 61 px child give (75−61)/2 = 7 px
            // below the line top.
            int childTop = (lineHeight - localView.getMeasuredHeight()) / 2 + top;
            localView.layout(childLeft, childTop, localView.getMeasuredWidth() + childLeft, localView.getMeasuredHeight() + childTop);
            childRight = localView.getMeasuredWidth() + paddingLeft + localMarginLayoutParams.leftMargin;
            rightMargin = localMarginLayoutParams.rightMargin;
          }
          else
          {
            int childLeft = start + localMarginLayoutParams.leftMargin;
            int childTop = (lineHeight - localView.getMeasuredHeight()) / 2 + top;
            localView.layout(childLeft, childTop, localView.getMeasuredWidth() + childLeft, localView.getMeasuredHeight() + childTop);
            childRight = childLeft + localView.getMeasuredWidth();
            rightMargin = localMarginLayoutParams.rightMargin;
          }
          // The next child starts after this child's right edge plus its right margin.
          left = childRight + rightMargin;
        }
      }
    }
  }
}
