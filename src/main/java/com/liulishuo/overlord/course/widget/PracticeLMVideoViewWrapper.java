/*
 * Measures a video view wrapper normally when the hosting activity requests portrait. Otherwise it
 * forces an exact full-screen size from DensityUtil, adding the navigation bar height from system
 * resources when a bar is reported.
 */
package com.liulishuo.overlord.course.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.overlord.corecourse.migrate.LMVideoViewWrapper;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;

public class PracticeLMVideoViewWrapper extends LMVideoViewWrapper {
    public PracticeLMVideoViewWrapper(Context context) {
        super(context);
    }

    public PracticeLMVideoViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The context must be a BaseActivity; any other context fails this cast.
        BaseActivity act = (BaseActivity) getContext();
        if (act.getRequestedOrientation()
                == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int height = DensityUtil.getScreenWidth(getContext());
            if (DensityUtil.hasNavigationBar(getContext())) {
                height += getNavigationBarHeight();
            }

            // The value named height goes to the width spec, and the screen height goes to the
            // height spec.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(DensityUtil.getScreenHeight(getContext()), MeasureSpec.EXACTLY));
        }
    }

    private int getNavigationBarHeight() {
        int result = 0;
        Resources resources = getResources();
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, so
        // the result stays 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
