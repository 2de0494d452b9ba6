/*
 * A horizontal row of eight TextViews built in code, of equal width and growing taller step by
 * step, that shows levels 1 to 8. Each item shares one click listener. The listener finds which
 * item was tapped, passes its 1-based level to the OnLevelClickListener if one is set, and always
 * reports the click to BehaviorTracker. setItemTitles fills the labels and selectItem highlights a
 * level. The index of itemViews is always the level minus one.
 */
package com.liulishuo.overlord.corecourse.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

/**
 * PT测试结果view
 * 里面有8个textview 展示1-8等级 高度阶梯递增
 * 可选中 支持打点
 */
public class PTResultLevelView extends LinearLayout {

  /**
   * Sets the length of itemViews and the bounds of every loop and level check.
   */
  private final int itemCount = 8;
  private final int defaultIndex = 1;

  /**
   * Item i is 70 + 10 * i dp tall, so from 70 dp for the first to 140 dp for the eighth.
   */
  private final int baseHeightDp = 70;
  private final int heightStepDp = 10;

  private final int paddingBottomDp = 10;

  /**
   * ARGB values: 0x1A alpha gives about 10% white for the normal background, and 0x80 gives
   * half-transparent white text.
   */
  private final int normalBackgroundColor = 0x1AFFFFFF;
  private final int selectedBackgroundColor = 0xFF50CB14;
  private final int normalTextColor = 0x80FFFFFF;
  private final int selectedTextColor = 0xFFFFFFFF;

  /**
   * Created in each constructor before init, because createItems attaches it to every item.
   */
  private final OnClickListener clickListener;
  private OnLevelClickListener itemClickListener;

  private TextView[] itemViews = new TextView[itemCount];

  public PTResultLevelView(Context context) {
    this(context, null);
  }

  public PTResultLevelView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PTResultLevelView(
      Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // With no level listener only the click is reported; otherwise an identity search over
    // itemViews finds the index, and index + 1 makes the level 1-based before the click is
    // reported.
    clickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener == null) {
          BehaviorTracker.INSTANCE.reportClick(v);
        } else {
          int index = -1;
          for (int i = 0; i < itemCount; i++) {
            if (v.equals(itemViews[i])) {
              index = i;
              break;
            }
          }

          if (index >= 0 && index < itemCount) {
            itemClickListener.onLevelClick(index + 1);
          }

          BehaviorTracker.INSTANCE.reportClick(v);
        }
      }
    };
    init(context, attrs);
  }

  @TargetApi(21)
  public PTResultLevelView(
      Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    // This API 21 constructor builds the same listener as the three-argument one.
    clickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener == null) {
          BehaviorTracker.INSTANCE.reportClick(v);
        } else {
          int index = -1;
          for (int i = 0; i < itemCount; i++) {
            if (v.equals(itemViews[i])) {
              index = i;
              break;
            }
          }

          if (index >= 0 && index < itemCount) {
            itemClickListener.onLevelClick(index + 1);
          }

          BehaviorTracker.INSTANCE.reportClick(v);
        }
      }
    };
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    setOrientation(LinearLayout.HORIZONTAL);
    createItems();
  }

  private void createItems() {
    for (int i = 0; i < itemCount; i++) {
      TextView tv = new TextView(getContext());
      // A width of 0 with weight 1 gives every item an equal share of the row. The margin flag is
      // false only for i == 0, so items are separated by 1 dp gaps.
      tv.setLayoutParams(createItemParams(0, DensityUtil.dip2px(getContext(), baseHeightDp + i * heightStepDp), i != 0));
      tv.setPadding(0, 0, 0, DensityUtil.dip2px(getContext(), 10.0F));
      tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

      tv.setBackgroundColor(normalBackgroundColor);
      tv.setTextColor(normalTextColor);
      tv.setTextSize(10);
      tv.setLineSpacing(2f, 1f);
      tv.setOnClickListener(clickListener);

      itemViews[i] = tv;
      addView(tv);
    }
  }

  private LinearLayout.LayoutParams createItemParams(
      int layoutWeight, int layoutHeight, boolean
      hasMargin) {
    // The first argument is used as the width, which callers pass as 0 so the weight decides it.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutWeight, layoutHeight);
    params.weight = 1;
    if (hasMargin) {
      //间隔1
      params.setMargins(DensityUtil.dip2px(getContext(), 1.0F), 0, 0, 0);
    }

    return params;
  }

  public void setItemTitles(String[] titles) {
    // An array longer than itemCount is ignored completely, while a shorter one labels only the
    // leading items. The array must not be null.
    if (titles.length <= itemCount) {
      for (int i = 0; i < titles.length; i++) {
        itemViews[i].setText(titles[i]);
      }
    }
  }

  /**
   * 选中指定item
   *
   * @param level 起始值为1
   */
  public void selectItem(int level) {
    // Out-of-range levels are ignored. Earlier highlighted items are not reset, so repeated calls
    // can highlight several items.
    if (level >= 1 && level <= itemCount) {
      itemViews[level - 1].setBackgroundColor(selectedBackgroundColor);
      itemViews[level - 1].setTextColor(selectedTextColor);
    }
  }

  /**
   * Passing null goes back to reporting clicks only.
   */
  public void setItemClickListener(OnLevelClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public interface OnLevelClickListener {
    /**
     * @param level 起始值为1
     */
    void onLevelClick(int level);
  }
}
