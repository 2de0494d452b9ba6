/*
 * Shows a row of four star images inflated from a layout and fills the first N of them to show a
 * lesson's star count. Callers can also fetch a single star view or its width, for example to
 * animate one star.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.liulishuo.overlord.corecourse.CourseResources;

/**
 * Shows the stars of a cc lesson
 *
 */
public class CCLessonStarView extends FrameLayout {

    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;
    private ImageView star4Image;

    public CCLessonStarView(Context context) {
        super(context);
        init();
    }

    public CCLessonStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CCLessonStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CCLessonStarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates with attachToRoot true, so the star views become children of this view and
     * findViewById can reach them.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(CourseResources.LayoutRes2.view_cc_lesson_star, this, true);
        star1Image = (ImageView) findViewById(CourseResources.IdRes2.star_1_view);
        star2Image = (ImageView) findViewById(CourseResources.IdRes2.star_2_view);
        star3Image = (ImageView) findViewById(CourseResources.IdRes2.star_3_view);
        star4Image = (ImageView) findViewById(CourseResources.IdRes2.star_4_view);
    }

    public void setStarCount(int starCount) {
        updateStars(starCount);
    }

    public void updateStars(int starCount) {
        // Star k is full when starCount is at least k. For example, 2 fills stars one and two, 0
        // or less leaves all four empty, and 4 or more fills all four.
        star4Image.setImageResource(starCount > 3 ? CourseResources.DrawableRes2.icon_star_xs : CourseResources.DrawableRes2.icon_star_xs_empty);
        star3Image.setImageResource(starCount > 2 ? CourseResources.DrawableRes2.icon_star_xs : CourseResources.DrawableRes2.icon_star_xs_empty);
        star2Image.setImageResource(starCount > 1 ? CourseResources.DrawableRes2.icon_star_xs : CourseResources.DrawableRes2.icon_star_xs_empty);
        star1Image.setImageResource(starCount > 0 ? CourseResources.DrawableRes2.icon_star_xs : CourseResources.DrawableRes2.icon_star_xs_empty);
    }

    public int getStarViewSize() {
        // Width of the first star, which is 0 until the view has been laid out.
        return star1Image.getWidth();
    }

    public View getStarView(int starNumber) {
        if (starNumber == 1) {
            return star1Image;
        }
        if (starNumber == 2) {
            return star2Image;
        }
        if (starNumber == 3) {
            return star3Image;
        }
        if (starNumber == 4) {
            return star4Image;
        }

        // Numbers outside 1 to 4 return null.
        return null;
    }

    /**
     * Same as setStarCount: the score is used directly as the star count.
     */
    public void setStars(int finalScore) {
        updateStars(finalScore);
    }
}
