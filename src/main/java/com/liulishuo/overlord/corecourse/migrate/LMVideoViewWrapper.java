/*
 * A FrameLayout that sizes itself for video from the host activity's requested orientation. In
 * portrait its height is the measured width times aspect_Ratio; otherwise its height is forced to
 * the screen width. Outside edit mode its context must be a BaseLMFragmentActivity, or measuring
 * throws ClassCastException.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;

public class LMVideoViewWrapper extends FrameLayout {
    public LMVideoViewWrapper(Context context) {
        super(context);
    }

    /**
     * Height-to-width factor: 0.56 when the XML omits the attribute, but 0 when the view is built
     * without attributes, which skips the portrait resize.
     */
    private float aspectRatio;

    public LMVideoViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            final TypedArray array = getContext().obtainStyledAttributes(attrs,
                    CourseResources.Styleable.LMVideoViewWrapper);
            aspectRatio = array.getFloat(CourseResources.Styleable.LMVideoViewWrapper_aspect_Ratio, 0.56f);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Layout previews apply the ratio directly; a 1000 px width with 0.56 gives a 560 px
            // height.
            setMeasuredDimension(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * aspectRatio), MeasureSpec.EXACTLY));
            return;
        }

        final BaseLMFragmentActivity baseLMFragmentActivity = (BaseLMFragmentActivity) getContext();
        final int requestedOrientation = baseLMFragmentActivity.getRequestedOrientation();

        switch (requestedOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                // A second pass fixes both sides: width 1080 with ratio 0.56 gives height (int)
                // 604.8 = 604.
                if (aspectRatio != 0) {
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth()  * aspectRatio), MeasureSpec.EXACTLY));
                }

                break;
            default:
                // Every orientation except portrait, including unspecified, keeps the parent's
                // width spec and uses the screen width as an exact height.
                final int width = DensityUtil.getScreenWidth(getContext());
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
                break;
        }
    }
}
