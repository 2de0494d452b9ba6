/*
 * A two-option toggle that inflates a layout holding a left row and a right row, each with a label
 * and an underline bar. selectedIndex is 1 for left and 2 for right, and starts at 2. Clicking the
 * unselected side swaps the text colours and bar visibility, updates the index and notifies the
 * public listener. Clicking the selected side only reports the click to the behaviour tracker.
 * setStyle picks one of two colour palettes and repaints the labels and bars.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

/**
 * 左右两个选项的切换按钮
 */
public class SwitchBtn extends FrameLayout {

    private TextView leftBtn;
    private TextView rightBtn;
    private View rightBar;
    private View leftBar;
    private LinearLayout rightLayout;
    private LinearLayout leftLayout;
    private
    @ColorInt int selectedTextColor;
    private
    @ColorInt int unselectedTextColor;
    private
    @ColorInt int barColor;
    /**
     * Starts at 2 (right), which matches setStyle painting the right label as selected.
     */
    private int selectedIndex = 2;

    //注册回调
    public OnSwitchListener listener;

    public SwitchBtn(Context context) {
        this(context, null);
    }

    public SwitchBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly to the
        // FrameLayout, so v is this view.
        View v = LayoutInflater.from(context).inflate(CourseResources.LayoutRes2.view_switch_btn, this);
        bindViews(v);
        initView();
    }

    /**
     * Type 2 selects the white palette, and any other value selects the other palette. The right
     * label gets the selected colour without reading selectedIndex. Bar visibility is left as it
     * is.
     */
    public void setStyle(int type) {
        if (type == 2) {
            unselectedTextColor = getContext().getResources().getColor(CourseResources.ColorRes2.white_alpha_33);
            selectedTextColor = getContext().getResources().getColor(CourseResources.ColorRes2.white);
            barColor = getContext().getResources().getColor(CourseResources.ColorRes2.white);
        } else {
            unselectedTextColor = getContext().getResources().getColor(CourseResources.ColorRes2.fc_sub);
            selectedTextColor = getContext().getResources().getColor(CourseResources.ColorRes2.fc_dft);
            barColor = getContext().getResources().getColor(CourseResources.ColorRes2.lls_black);
        }
        leftBtn.setTextColor(unselectedTextColor);
        leftBar.setBackgroundColor(barColor);
        rightBtn.setTextColor(selectedTextColor);
        rightBar.setBackgroundColor(barColor);
    }

    /**
     * The casts require the inflated layout to use LinearLayout and TextView for these ids.
     */
    private void bindViews(View v) {
        rightLayout = (LinearLayout) v.findViewById(CourseResources.IdRes2.right_layout);
        leftBtn = (TextView) v.findViewById(CourseResources.IdRes2.left_btn);
        leftBar = v.findViewById(CourseResources.IdRes2.left_bar);
        leftLayout = (LinearLayout) v.findViewById(CourseResources.IdRes2.left_layout);
        rightBtn = (TextView) v.findViewById(CourseResources.IdRes2.right_btn);
        rightBar = v.findViewById(CourseResources.IdRes2.right_bar);
    }

    private void initView() {
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the right side is currently selected, so repeated clicks on the
                // left neither recolour anything nor call the listener.
                if (selectedIndex == 2) {
                    selectedIndex = 1;
                    leftBtn.setTextColor(selectedTextColor);
                    rightBtn.setTextColor(unselectedTextColor);
                    // INVISIBLE rather than GONE keeps the bar's space, so the rows do not shift
                    // when the selection moves.
                    leftBar.setVisibility(VISIBLE);
                    rightBar.setVisibility(INVISIBLE);
                    if (listener != null) {
                        listener.onSelected(selectedIndex);
                    }
                }
                // Reported on every click, including clicks that change nothing.
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the left handler; it acts only when the left side is selected.
                if (selectedIndex == 1) {
                    selectedIndex = 2;
                    rightBtn.setTextColor(selectedTextColor);
                    leftBtn.setTextColor(unselectedTextColor);
                    rightBar.setVisibility(VISIBLE);
                    leftBar.setVisibility(INVISIBLE);
                    if (listener != null) {
                        listener.onSelected(selectedIndex);
                    }
                }
                BehaviorTracker.INSTANCE.reportClick(v);

            }
        });
    }

    public void setLeftBtnText(String text) {
        leftBtn.setText(text);
    }

    public void setRightBtnText(String text) {
        rightBtn.setText(text);
    }

    /**
     * position is 1 for the left option and 2 for the right option.
     */
    public interface OnSwitchListener {
        void onSelected(int position);
    }
}
