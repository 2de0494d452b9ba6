/*
 * Hosts exactly one child, the sticky header view, and places it with an extra vertical offset
 * while remembering which header position it last announced. Measuring wraps the child plus its
 * margins and padding; layout places it at padding plus margin, shifted down by mOffset. setOffset
 * moves the already laid-out child by the change in offset, so no new layout pass is needed.
 * notifyHeaderChanged calls HeaderCallback only when the position differs from the last one, and
 * reset clears that so the next call always fires.
 */
package com.liulishuo.lingodarwin.ui.stickydecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

/**
 * 只包含一个子View的容器
 */

public class StickyHeadContainer extends ViewGroup {

  private int lastOffset = 0;
  private int lastHeaderPosition = Integer.MIN_VALUE;

  public StickyHeadContainer(Context context) {
    this(context, null);
  }

  public StickyHeadContainer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Any child count other than one, zero included, fails at measure time.
    if (getChildCount() != 1) {
      throw new IllegalArgumentException("只允许容器添加1个子View！");
    }

    View layout = getChildAt(0);

    measureChildWithMargins(layout, widthMeasureSpec, 0, heightMeasureSpec, 0);

    // The cast holds because the generateLayoutParams overrides always produce MarginLayoutParams
    // for the child.
    ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) layout.getLayoutParams();

    int width = layout.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    int height = layout.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

    width += getPaddingLeft() + getPaddingRight();
    height += getPaddingTop() + getPaddingBottom();

    width = Math.max(width, getSuggestedMinimumWidth());
    height = Math.max(height, getSuggestedMinimumHeight());

    setMeasuredDimension(resolveSize(width, widthMeasureSpec),
        resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    View child = getChildAt(0);

    ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

    int x = getPaddingLeft();
    int y = getPaddingTop();

    mLeft = x + lp.leftMargin;
    mRight = mLeft + child.getMeasuredWidth();

    // mOffset is included so a relayout keeps the shift applied by setOffset.
    mTop = y + lp.topMargin + mOffset;

    mBottom = mTop + child.getMeasuredHeight();

    child.layout(mLeft, mTop, mRight, mBottom);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return super.generateDefaultLayoutParams();
  }

  @Override
  protected LayoutParams generateLayoutParams(LayoutParams p) {
    return new MarginLayoutParams(p);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  @Override
  protected boolean checkLayoutParams(LayoutParams p) {
    return p instanceof MarginLayoutParams;
  }

  private int mLeft;
  private int mTop;
  private int mRight;
  private int mBottom;
  private int mOffset;

  /**
   * 自定的setTop，新的 mTop = mOffset + top
   */
  public void setOffset(int offset) {
    if (lastOffset != offset) {
      mOffset = offset;
      // Moves the child by the change, not the absolute value: going from 0 to -40 moves it up 40,
      // and back to 0 moves it down 40.
      ViewCompat.offsetTopAndBottom(getChildAt(0), mOffset - lastOffset);
    }
    lastOffset = mOffset;
  }

  protected int getChildHeight() {
    return getChildAt(0).getHeight();
  }

  protected void notifyHeaderChanged(int headerPos) {
    // lastHeaderPosition is updated even with no callback set, so setting a callback later fires
    // only on the next change of position.
    if (headerCallback != null && lastHeaderPosition != headerPos) {
      headerCallback.onHeaderChanged(headerPos);
    }
    lastHeaderPosition = headerPos;
  }

  public void reset() {
    lastHeaderPosition = Integer.MIN_VALUE;
  }

  private HeaderCallback headerCallback;

  public void setDataCallback(HeaderCallback headerCallback) {
    this.headerCallback = headerCallback;
  }

  public interface HeaderCallback {
    void onHeaderChanged(int newHeaderPos);
  }

  /**
   * Clicks are set on the single child rather than the container, so a child must already be
   * added.
   */
  @Override public void setOnClickListener(OnClickListener l) {
    getChildAt(0).setOnClickListener(l);
  }
}
