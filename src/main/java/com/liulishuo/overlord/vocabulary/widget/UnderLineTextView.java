/*
 * A checkable text view that changes its text color with the checked state and draws an underline
 * across the padded width, just above the bottom padding. When checked, the line is a 2 dp dark
 * line; when unchecked, it is a 1 px light gray line. Colors and line heights are fixed once in
 * initView.
 */
package com.liulishuo.overlord.vocabulary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;

import com.liulishuo.brick.util.DisplayUtil;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.overlord.vocabulary.R;

public class UnderLineTextView
  extends AppCompatCheckedTextView
{
  /**
   * 1 is Paint.ANTI_ALIAS_FLAG; this single paint is recolored on every draw.
   */
  private final Paint mPaint = new Paint(1);
  private int checkedLineHeight;
  private int uncheckedLineHeight;
  private int checkedLineColor;
  private int uncheckedLineColor;
  private int checkedTextColor;
  private int uncheckedTextColor;
  
  public UnderLineTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }
  
  private void initView()
  {
    // The checked line is 2 dp converted to pixels; the unchecked line is one raw pixel at any
    // screen density.
    this.checkedLineHeight = DisplayUtil.dp2px(2.0F);
    this.uncheckedLineHeight = 1;
    this.checkedLineColor = ContextCompat.getColor(AppContext.getApp(), R.color.ol_fill_black);
    this.uncheckedLineColor = Color.parseColor("#c3c3c3");
    this.checkedTextColor = ContextCompat.getColor(AppContext.getApp(), R.color.ol_ft_black);
    this.uncheckedTextColor = getResources().getColor(R.color.ol_ft_gray_light);
    // Any setChecked call made while the superclass constructor runs sees these color fields still
    // at 0, so the color for the current state is applied again here.
    if (isChecked()) {
      setTextColor(this.checkedTextColor);
    } else {
      setTextColor(this.uncheckedTextColor);
    }
  }
  
  @Override
  public void setChecked(boolean checked)
  {
    super.setChecked(checked);
    if (checked) {
      setTextColor(this.checkedTextColor);
    } else {
      setTextColor(this.uncheckedTextColor);
    }
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (isChecked())
    {
      int paddingLeft = getPaddingLeft();
      // The line spans the width minus horizontal padding, so it lines up with the text area.
      float lineWidth = getWidth() - paddingLeft - getPaddingRight();
      float left = paddingLeft;
      // Example: height 48, bottom padding 4 and line height 6 put the line from y 38 to 44,
      // ending at the bottom padding.
      float top = getHeight() - getPaddingBottom() - this.checkedLineHeight;
      float bottom = getHeight() - getPaddingBottom();
      this.mPaint.setColor(this.checkedLineColor);
      canvas.drawRect(left, top, left + lineWidth, bottom, this.mPaint);
    }
    else
    {
      int paddingLeft = getPaddingLeft();
      float lineWidth = getWidth() - paddingLeft - getPaddingRight();
      float left = paddingLeft;
      float top = getHeight() - getPaddingBottom() - this.uncheckedLineHeight;
      float bottom = getHeight() - getPaddingBottom();
      this.mPaint.setColor(this.uncheckedLineColor);
      canvas.drawRect(left, top, left + lineWidth, bottom, this.mPaint);
    }
  }
}
