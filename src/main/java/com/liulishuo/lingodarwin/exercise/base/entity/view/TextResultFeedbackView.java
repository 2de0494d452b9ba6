/*
 * Builds a vertical list of result texts, each a TextView wrapped in its own FrameLayout, and
 * reveals them one at a time. setRightResult and setWrongResult both append through addItems,
 * which styles each row from the padding and attributes read in the constructor and tags its
 * TextView with the ResultItem. animateItems then staggers the rows' springs and fades, reporting
 * each row's item to the listener as it starts. reset removes all rows, and updateItemTexts
 * rewrites row texts by index.
 */
package com.liulishuo.lingodarwin.exercise.base.entity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.center.util.HtmlUtils;
import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.ui.animation.AnimHelper;
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory;

import java.util.List;

/**
 * Shows a vertical list of result texts and animates them in one after another.
 */
public class TextResultFeedbackView extends LinearLayout {

    /**
     * toString returns text as a plain string, so a null text throws there; addItems parses that
     * string as HTML, so any spans in text are dropped first.
     */
    public static class ResultItem {
        public CharSequence text;
        public boolean isCorrect;

        public ResultItem(CharSequence text, boolean isCorrect) {
            this.text = text;
            this.isCorrect = isCorrect;
        }

        @Override
        public String toString() {
            return text.toString();
        }
    }

    public interface ResultClickListener {
        void onResultClick(ResultItem item);
    }

    /**
     * Rows use 10dp between each other, 20dp at the list ends and 15dp on the sides.
     */
    private int itemSmallPadding;
    private int itemPadding;
    private int itemLargePadding;
    private int itemMinHeight;
    private Drawable itemBackground;

    public TextResultFeedbackView(Context context) {
        this(context, null);
    }

    public TextResultFeedbackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        itemSmallPadding = DensityUtil.dip2px(context, 10);
        itemPadding = DensityUtil.dip2px(context, 15);
        itemLargePadding = DensityUtil.dip2px(context, 20);
        // When the attributes are unset, rows get no minimum height and no background.
        TypedArray a = context.obtainStyledAttributes(attrs, ExerciseResources.Styleable.TextResultFeedbackView);
        itemMinHeight = a.getDimensionPixelSize(ExerciseResources.Styleable.TextResultFeedbackView_item_min_height, 0);
        itemBackground = a.getDrawable(ExerciseResources.Styleable.TextResultFeedbackView_item_background);
        a.recycle();

        setOrientation(VERTICAL);
    }

    /**
     * Both result setters append through the same path, so calling either twice adds rows rather
     * than replacing them.
     */
    public void setRightResult(List<ResultItem> correctItems) {
        addItems(correctItems);
    }

    public void setWrongResult(List<ResultItem> wrongItems) {
        addItems(wrongItems);
    }

    private void addItems(List<ResultItem> items) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            ResultItem item = items.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(HtmlUtils.fromHtml(item.toString()));
            TextViewCompat.setTextAppearance(tv, ExerciseResources.TextStyle.Fs_Body1_Regular_Dft);
            // Each row gets its own mutated copy of the background made from its constant state,
            // so rows share no drawable state; a drawable without a constant state is set as it
            // is.
            tv.setBackground(itemBackground == null || itemBackground.getConstantState() == null
                    ? itemBackground : itemBackground.getConstantState().newDrawable().mutate());

            // Only the first row gets the large top padding and only the last row the large bottom
            // padding; a single item gets both.
            int topPadding = i == 0 ? itemLargePadding : itemSmallPadding;
            int bottomPadding = i == count - 1 ? itemLargePadding : itemSmallPadding;
            tv.setPadding(itemPadding, topPadding,
                    itemPadding, bottomPadding);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setMinHeight(itemMinHeight);
            tv.setTag(item);

            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            addView(frameLayout);
        }
        requestLayout();
    }

    /**
     * Hides every row, then posts one spring per row; row i waits i*2000+300. The third row starts
     * at 4300 and its text fades in at 4500. animEnd rides only on the last row's text fade, so
     * with no rows it never runs.
     */
    public void animateItems(final SpringSystem spring, final ResultClickListener listener,
                             final Runnable animEnd) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child must be a ViewGroup whose first child is a TextView, as addItems
            // creates.
            final ViewGroup frameLayout = (ViewGroup) getChildAt(i);
            final TextView tv = (TextView) frameLayout.getChildAt(0);
            frameLayout.setAlpha(0f);
            tv.setAlpha(0f);
            final int position = i;
            post(new Runnable() {
                @Override
                public void run() {
                    SpringAnimatorFactory.create(spring)
                            .setSpringConfig(600, 60, 0)
                            .setStartAction(new Runnable() {
                                @Override
                                public void run() {
                                    // The start action also makes this view visible and reports
                                    // the row's item, so listener must be non-null.
                                    setVisibility(View.VISIBLE);
                                    Object tag = tv.getTag();
                                    if (tag instanceof ResultItem) {
                                        listener.onResultClick((ResultItem) tag);
                                    }
                                }
                            })
                            .setDelay(position * 2000 + 300)
                            .setTargets(frameLayout)
                            .setCurrentValue(0.5f)
                            .animateIn();

                    AnimHelper.fadeIn(frameLayout, spring, position * 2000 + 300, (Runnable) null);
                    AnimHelper.fadeIn(tv, spring, position * 2000 + 500,
                            position == count - 1 ? animEnd : null);
                }
            });
        }
    }

    public void animateInView(SpringSystem spring, Runnable afterEnd) {
        AnimHelper.animateIn(this, spring, afterEnd);
    }

    public void reset() {
        removeAllViews();
    }

    /**
     * Rewrites row texts by index; extra sequences are ignored, and rows beyond the list keep
     * their text.
     */
    public void updateItemTexts(List<CharSequence> sequences) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup frameLayout = (ViewGroup) getChildAt(i);
            TextView tv = (TextView) frameLayout.getChildAt(0);
            if (i < sequences.size()) {
                tv.setText(HtmlUtils.fromHtml(sequences.get(i).toString()));
            }
        }
    }
}
