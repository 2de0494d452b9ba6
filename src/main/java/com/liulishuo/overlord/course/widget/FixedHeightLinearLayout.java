/*
 * Caps its own height at a set maximum by cutting the inner text to fewer lines and showing a
 * view-all view instead. onFinishInflate finds the text, view-all, video, audio and image children
 * by id. onMeasure first measures normally. If the result exceeds the cap, it subtracts the space
 * used by visible media and fixed allowances to find how many text lines fit, then measures again
 * at most the cap. Max lines persist across passes, so reset must run before new content is laid
 * out, and it needs the children found in onFinishInflate.
 */
package com.liulishuo.overlord.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.course.CourseResources;

public class FixedHeightLinearLayout extends LinearLayout {

    private TextView textView;
    private View viewAllView;
    private View videoView;
    private View audioView;
    private View attachedImageView;
    /**
     * Any non-positive value, including this default of -1, disables capping.
     */
    private int mMaxHeight = -1;
    private int appliedMaxLines;

    public FixedHeightLinearLayout(Context context) {
        super(context);
    }

    public FixedHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    public void reset() {
        // reset max lines change
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setVisibility(VISIBLE);
        appliedMaxLines = Integer.MAX_VALUE;
        viewAllView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(CourseResources.Id.text_view);
        viewAllView = findViewById(CourseResources.Id.view_all_view);
        videoView = findViewById(CourseResources.Id.video_view);
        audioView = findViewById(CourseResources.Id.audio_view);
        attachedImageView = findViewById(CourseResources.Id.attached_image);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();

        int padding = DensityUtil.dip2px(getContext(), 30.0f);

        if (mMaxHeight > 0 && height > mMaxHeight) {

            int videoViewHeight = videoView.getVisibility() == GONE ? 0 : videoView.getMeasuredHeight() + padding;
            int audioViewHeight = audioView.getVisibility() == GONE ? 0 : audioView.getMeasuredHeight() + padding;
            int imageViewHeight =
                    attachedImageView.getVisibility() == GONE ? 0 : attachedImageView.getMeasuredHeight() + padding;

            int viewAll = DensityUtil.dip2px(getContext(), 50.0f);

            int margin = DensityUtil.dip2px(getContext(), 20.0f);

            // At density 2, with a cap of 1000 and only a 300px video visible: 1000-60-360-100-40
            // = 440, less 60 more while view-all is hidden, gives 380. A 10-line text 600px tall
            // then gives 60px per line and 6 lines.
            int availableSpace = mMaxHeight
                    - padding
                    - videoViewHeight
                    - audioViewHeight
                    - imageViewHeight
                    - viewAll
                    - margin;

            if (viewAllView.getVisibility() == GONE) {
                // leave room for the view-all view, which is shown once the text is cut
                availableSpace -= DensityUtil.dip2px(getContext(), 30.0f);
            }

            if (availableSpace + margin < textView.getMeasuredHeight()) {
                int perLineHeight = (int) Math.ceil(textView.getMeasuredHeight() * 1.0f / textView.getLineCount());
                // Zero lines hides the text entirely but still shows view-all.
                int line = Math.max(0, availableSpace / perLineHeight);
                if (line > 0) {
                    textView.setMaxLines(line);
                    appliedMaxLines = line;
                    textView.setVisibility(VISIBLE);
                } else {
                    textView.setVisibility(GONE);
                }
                viewAllView.setVisibility(VISIBLE);
            } else {
                // View-all is hidden again only after reset, when no cut is in effect; an earlier
                // cut keeps it shown.
                if (appliedMaxLines == Integer.MAX_VALUE) {
                    // restore state
                    viewAllView.setVisibility(GONE);
                }
            }

            // Measures again so the changed line count and visibilities take effect, limited to
            // the cap.
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST));
        }
    }
}
