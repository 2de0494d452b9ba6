/*
 * A title bar built from an inflated layout, with a title view between a start group and an end
 * group of icon and text actions. The layout is inflated and the children are looked up first, and
 * then XML attributes set the icons, end text, title, colours and divider. Each setter that
 * changes the title, a main icon or the end text also queues a title-width adjustment. That
 * adjustment gives the title whatever screen width the action groups with visible children leave
 * over.
 */
package com.liulishuo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

public class NavigationBar extends RelativeLayout {

    private TextView mTitleView;
    private ImageView startMainIconView;
    private ImageView startSubIconView;
    private TextView startTextView;

    private ImageView endMainIconView;
    private ImageView endSubIconView;
    private TextView endTextView;

    /**
     * Containers of the start and end action views. adjustTitleWidth counts their visible children
     * and reads their widths to size the title.
     */
    private ViewGroup startActionsGroup;
    private ViewGroup endActionsGroup;

    private View dividerView;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The order matters here. The layout must be inflated before initViews can find its children,
     * and mTitleView must be found before the attributes are read, because the title colour falls
     * back to that view's current colour.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context, LingoDarwinResources.LayoutRes2.navigation_bar, this);
        initViews();

        TypedArray a = context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.NavigationBar);
        Drawable startIcon = a.getDrawable(LingoDarwinResources.styleable.NavigationBar_startMainIcon);
        Drawable endIcon = a.getDrawable(LingoDarwinResources.styleable.NavigationBar_endMainIcon);
        String endText = a.getString(LingoDarwinResources.styleable.NavigationBar_endText);
        String title = a.getString(LingoDarwinResources.styleable.NavigationBar_navTitle);
        // When the dividerColor attribute is absent, the divider is painted transparent.
        int transparent = ContextCompat.getColor(context, LingoDarwinResources.Color2.transparent);
        int dividerColor = a.getColor(LingoDarwinResources.styleable.NavigationBar_dividerColor, transparent);
        // With no navTitleColor attribute, the title keeps the text colour the inflated layout
        // gave it.
        int titleTextColor = a.getColor(LingoDarwinResources.styleable.NavigationBar_navTitleColor, mTitleView.getCurrentTextColor());
        a.recycle();

        // An absent drawable or string comes in as null, which hides the matching view. Each of
        // the first four setters posts its own update, so construction queues four width
        // adjustments.
        setEndMainIcon(endIcon);
        setStartMainIcon(startIcon);
        setEndText(endText);
        setTitle(title);
        setTitleColor(titleTextColor);
        setDividerColor(dividerColor);
    }

    private void initViews() {
        mTitleView = (TextView) findViewById(LingoDarwinResources.IdRes2.title);
        startMainIconView = (ImageView) findViewById(LingoDarwinResources.IdRes2.start_main_icon_action);
        startSubIconView = (ImageView) findViewById(LingoDarwinResources.IdRes2.start_sub_icon_action);
        startTextView = (TextView) findViewById(LingoDarwinResources.IdRes2.start_text_action);
        endMainIconView = (ImageView) findViewById(LingoDarwinResources.IdRes2.end_main_icon_action);
        endSubIconView = (ImageView) findViewById(LingoDarwinResources.IdRes2.end_sub_icon_action);
        endTextView = (TextView) findViewById(LingoDarwinResources.IdRes2.end_text_action);
        dividerView = findViewById(LingoDarwinResources.IdRes2.divider);
        startActionsGroup = (ViewGroup) findViewById(LingoDarwinResources.IdRes2.start_actions);
        endActionsGroup = (ViewGroup) findViewById(LingoDarwinResources.IdRes2.end_actions);
    }

    public void setStartMainIconClickListener(OnClickListener listener) {
        startMainIconView.setOnClickListener(listener);
    }

    public void setStartTextClickListener(OnClickListener listener) {
        startTextView.setOnClickListener(listener);
    }

    public void setStartSubIconClickListner(OnClickListener listener) {
        startSubIconView.setOnClickListener(listener);
    }

    public void setEndMainIconClickListener(OnClickListener listener) {
        endMainIconView.setOnClickListener(listener);
    }

    public void setEndSubIconClickListener(OnClickListener listener) {
        endSubIconView.setOnClickListener(listener);
    }

    public void setEndTextClickListener(OnClickListener listener) {
        endTextView.setOnClickListener(listener);
    }

    /**
     * A null drawable sets the view to GONE but leaves its previous image in place, and a non-null
     * one replaces the image and shows the view. Both paths then schedule a title-width
     * adjustment.
     */
    public void setStartMainIcon(@Nullable Drawable drawable) {
        if (drawable != null) {
            startMainIconView.setImageDrawable(drawable);
            startMainIconView.setVisibility(VISIBLE);
        } else {
            startMainIconView.setVisibility(GONE);
        }
        update();
    }

    public void setEndMainIcon(@Nullable Drawable drawable) {
        if (drawable != null) {
            endMainIconView.setImageDrawable(drawable);
            endMainIconView.setVisibility(VISIBLE);
        } else {
            endMainIconView.setVisibility(GONE);
        }
        update();
    }

    /**
     * This changes visibility only and posts no update, so the title width is not recomputed until
     * another setter posts one.
     */
    public void setEndMainIconVisible(int visibility) {
        endMainIconView.setVisibility(visibility);
    }

    /**
     * Null or empty text sets the view to GONE, so it no longer counts as a visible child of the
     * end group when the title is sized.
     */
    public void setEndText(String text) {
        endTextView.setText(text);
        if (TextUtils.isEmpty(text)) {
            endTextView.setVisibility(GONE);
        } else {
            endTextView.setVisibility(VISIBLE);
        }
        update();
    }

    /**
     * Takes a colour resource id and resolves it to a colour value. setEndTextColor2 takes the
     * colour value itself.
     */
    public void setEndTextColor(@ColorRes int color) {
        endTextView.setTextColor(ResourcesCompat.getColor(getResources(), color, null));
    }

    public void setEndTextColor2(@ColorInt int color) {
        endTextView.setTextColor(color);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(GONE);
        } else {
            mTitleView.setVisibility(VISIBLE);
        }
        update();
    }

    public void setTitleTranstionName(String name) {
        mTitleView.setTransitionName(name);
    }

    /**
     * Resolves the string resource and reuses the String overload, so an empty string hides the
     * title the same way.
     */
    public void setTitle(@StringRes int titleResId) {
        setTitle(getContext().getString(titleResId));
    }

    public void setTitleColor(@ColorInt int color) {
        mTitleView.setTextColor(color);
    }

    public void setDividerColor(int color) {
        dividerView.setBackgroundColor(color);
    }

    /**
     * The adjustment is posted rather than run inline, so it reads the group widths later than the
     * call that changed visibility. getWidth reports the size from the most recent layout.
     */
    private void update() {
        post(new Runnable() {
            @Override
            public void run() {
                adjustTitleWidth();
            }
        });
    }

    private void adjustTitleWidth() {
        // A group with no visible children adds 0. Otherwise it adds its width plus its left and
        // right padding.
        int startActionsWidth = (countVisibleChildren(startActionsGroup) == 0) ? 0 : startActionsGroup.getWidth()
                + startActionsGroup.getPaddingLeft() + startActionsGroup.getPaddingRight();

        int endActionsWidth = (countVisibleChildren(endActionsGroup) == 0) ? 0 : endActionsGroup.getWidth()
                + endActionsGroup.getPaddingLeft() + endActionsGroup.getPaddingRight();
        int screenWidth = DensityUtil.getScreenWidth();
        // For example, a 1080 px screen with a start group 144 px wide and padded 16 px on each
        // side gives 176. With no visible end actions, the end adds 0, so the title gets 1080 -
        // 176 - 0 = 904 px.
        int width = screenWidth - startActionsWidth - endActionsWidth;
        ViewGroup.LayoutParams layoutParams = mTitleView.getLayoutParams();
        // This writes an exact pixel width, replacing whatever width the layout file gave the
        // title.
        layoutParams.width = width;
        mTitleView.setLayoutParams(layoutParams);
        requestLayout();
    }

    /**
     * A null group counts as 0. Only children whose visibility is VISIBLE are counted, so
     * INVISIBLE and GONE children are both left out.
     */
    private int countVisibleChildren(ViewGroup parent) {
        if (parent == null) {
            return 0;
        }

        int result = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getVisibility() == VISIBLE) {
                result++;
            }
        }
        return result;
    }

    /**
     * Returns the view's current drawable. Because setEndMainIcon(null) only hides the view, this
     * can still return the drawable that was set before it.
     */
    public Drawable getEndMainIcon() {
        return endMainIconView.getDrawable();
    }

    public ImageView getEndMainIconView() {
        return endMainIconView;
    }
}
