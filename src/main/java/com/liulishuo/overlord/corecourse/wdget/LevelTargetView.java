/*
 * Shows the learner's current level, a seek bar and eight level cells for choosing a target, text
 * describing the chosen level, and marker tags above the cells for levels 4, 6 and 7. Levels map
 * to odd progress values and user drags are snapped to them. Taps, setCurrentLevel and
 * setPreviewTargetLevel all move the seek bar, so updateTargetLevel is the single place where the
 * target changes, restyling cells, updating the tip and notifying the listener. After each layout
 * the tags are shifted to line up with their cells, and dispatchDraw then draws a circle beside
 * each tag with a dashed line down to its cell. showTopLevelReached replaces the picker with a
 * fixed top-level state.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class LevelTargetView extends RelativeLayout {

    public interface OnLevelChangeListener {
        void onTrackingTouchChanged(LevelTargetView view);

        void onLevelChanged(LevelTargetView view, int newLevel);
    }

    private SeekBar seekBar;

    /**
     * Filled in init from the row's children; refreshLevelViews, showTopLevelReached and the tag
     * code index into it directly, so the row must have eight cells.
     */
    private CheckedTextView[] levelViews = new CheckedTextView[8];

    private TextView level7Tag;

    private TextView level6Tag;

    private TextView level4Tag;

    private TextView targetTitleText;

    private TextView currentLevelText;

    private TextView levelTipText;

    private LinearLayout levelLayout;

    private int currentLevel = 1;

    private int targetLevel = 1;

    /**
     * Values at or below zero mean no preview; a positive value switches the title to the
     * check-target prompt.
     */
    private int previewTargetLevel = -1;

    private OnLevelChangeListener levelChangeListener;

    public LevelTargetView(Context context) {
        this(context, null);
    }

    public LevelTargetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(CourseResources.LayoutRes2.cc_view_study_target_levels, this, true);
        // dotSize and circleRadius are static, so each instance's init rewrites values that all
        // instances share.
        dotSize = DensityUtil.dip2px(context, 6);
        circleRadius = dotSize >> 1;
        level7Tag = (TextView) findViewById(CourseResources.IdRes2.level_7_tag);
        level6Tag = (TextView) findViewById(CourseResources.IdRes2.level_6_tag);
        level4Tag = (TextView) findViewById(CourseResources.IdRes2.level_4_tag);
        targetTitleText = (TextView) findViewById(CourseResources.IdRes2.target_title_text);
        currentLevelText = (TextView) findViewById(CourseResources.IdRes2.current_level_text);
        levelTipText = (TextView) findViewById(CourseResources.IdRes2.level_tip_text);

        // mCirclePaint and seekBarListener are created by field initializers, which run before the
        // constructor body, so both exist here even though they are declared further down.
        mCirclePaint.setColor(ContextCompat.getColor(context, CourseResources.ColorRes2.lls_white));
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(2);
        mCirclePaint.setStyle(Paint.Style.STROKE);

        levelLayout = (LinearLayout) findViewById(CourseResources.IdRes2.level_layout);

        int childCount = levelLayout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            levelViews[i] = (CheckedTextView) levelLayout.getChildAt(i);
            final int p = i;
            levelViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the seek bar rather than setting the level, so a tap takes the
                    // listener path; seekBar is assigned below, before any click can arrive.
                    seekBar.setProgress(levelToProgress(p + 1));
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
        }

        seekBar = (SeekBar) findViewById(CourseResources.IdRes2.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // targetLevel is already 1, so this fires no target change; the three calls below build
        // the initial cell styles and texts directly.
        seekBar.setProgress(levelToProgress(currentLevel)); // init
        seekBar.setPadding(0,0,0,0);

        refreshLevelViews();
        updateLevelTip();
        updateCurrentLevelText();
    }

    private int levelToProgress(int level) {
        // Level L maps to odd progress 2L - 1, so level 1 is 1 and level 8 is 15.
        return (level << 1) - 1;
    }

    private int progressToLevel(int progress) {
        // Rounds even progress up to the next level: 6 and 7 both give 4, and 0 gives 0.
        return (progress + 1) >> 1;
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Snaps a drag up to the next odd value, e.g. 10 to 11 (level 6), capped
                        // at 15. When the snapped value differs, setProgress calls back here with
                        // fromUser false, and the outer updateTargetLevel call below then sees no
                        // change.
                        progress = (progress >> 1 << 1) + 1;
                        if (progress > 15) progress = 15;
                        // fix progress to level times
                        seekBar.setProgress(progress);
                    }

                    updateTargetLevel(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Reported for both the start and the end of a drag.
                    if (levelChangeListener != null) {
                        levelChangeListener.onTrackingTouchChanged(LevelTargetView.this);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (levelChangeListener != null) {
                        levelChangeListener.onTrackingTouchChanged(LevelTargetView.this);
                    }
                }
            };

    private void updateTargetLevel(int progress) {
        int level = progressToLevel(progress);
        // Stops repeated callbacks for the same level, so the listener hears each change once.
        if (targetLevel != level) {
            targetLevel = level;
            refreshLevelViews();
            updateLevelTip();
            if (levelChangeListener != null) {
                levelChangeListener.onLevelChanged(LevelTargetView.this, targetLevel);
            }
        }
    }

    private void refreshLevelViews() {
        // Cells below the target are cleared and use fs_summary_sub, and cells above it are
        // checked with white text. The target cell is highlighted only when it lies above
        // currentLevel: with current 3, target 3 leaves cell 3 styled like a lower cell, while
        // target 5 checks and selects cell 5.
        for (int i = 0; i < levelViews.length; i++) {
            int level = i + 1;
            if (level < targetLevel) {
                levelViews[i].setChecked(false);
                levelViews[i].setSelected(false);
                TextViewCompat.setTextAppearance(levelViews[i], CourseResources.StyleRes2.fs_summary_sub);
            } else if (level == targetLevel) {
                if (currentLevel >= targetLevel) {
                    levelViews[i].setChecked(false);
                    levelViews[i].setSelected(false);
                    TextViewCompat.setTextAppearance(levelViews[i], CourseResources.StyleRes2.fs_summary_sub);
                } else {
                    levelViews[i].setChecked(true);
                    levelViews[i].setSelected(true);
                    TextViewCompat.setTextAppearance(levelViews[i], CourseResources.StyleRes2.fs_summary_white);
                }
            } else {
                levelViews[i].setChecked(true);
                levelViews[i].setSelected(false);
                TextViewCompat.setTextAppearance(levelViews[i], CourseResources.StyleRes2.fs_summary_white);
            }
        }
    }

    private void updateCurrentLevelText() {
        // Passes the current level as the format argument of the string resource.
        currentLevelText.setText(getContext().getString(CourseResources.StringRes2.cc_target_current_level, currentLevel));
    }

    private void updateLevelTip() {
        CoreCourseLogger.logMessage(this, "dz[updateLevelTip]");
        // Preview mode overrides the title; otherwise the title depends on whether the target is
        // above the current level.
        if (previewTargetLevel > 0) {
            targetTitleText.setText(CourseResources.StringRes2.cc_target_please_check_target_level);
        } else {
            targetTitleText.setText(targetLevel > currentLevel ?
                    CourseResources.StringRes2.cc_target_selected_target :
                    CourseResources.StringRes2.cc_target_seek_to_select_target);
        }
        // Picks the description for target levels 1 to 8; any other value leaves the previous text
        // in place.
        switch (targetLevel) {
            case 1:
                levelTipText.setText(CourseResources.StringRes2.cc_target_level_desc_1);
                break;
            case 2:
                levelTipText.setText(CourseResources.StringRes2.cc_target_level_desc_2);
                break;
            case 3:
                levelTipText.setText(CourseResources.StringRes2.cc_target_level_desc_3);
                break;
            case 4:
                levelTipText.setText(CourseResources.StringRes2.cc_target_level_desc_4);
                break;
            case 5:
                levelTipText.setText(CourseResources.StringRes2.cc_target_level_desc_5);
                break;
            case 6:
                levelTipText.setText(CourseResources.StringRes2.cc_target_level_desc_6);
                break;
            case 7:
                levelTipText.setText(CourseResources.StringRes2.cc_target_level_desc_7);
                break;
            case 8:
                levelTipText.setText(CourseResources.StringRes2.cc_target_level_desc_8);
                break;
        }
    }

    public void showTopLevelReached() {
        CoreCourseLogger.logMessage(this, "dz[reachTopLevel]");
        // INVISIBLE keeps the seek bar's space in the layout, so the row does not shift.
        // refreshLevelViews never restores clickable, so cells stay non-clickable after this even
        // if they are restyled later.
        seekBar.setVisibility(View.INVISIBLE);
        targetTitleText.setText(CourseResources.StringRes2.cc_target_level_reach_top);
        levelTipText.setText(CourseResources.StringRes2.cc_target_level_desc_8);
        // Cells for levels 1 to 7 are cleared and made non-clickable, and only the level 8 cell is
        // shown as checked and selected.
        for (int i = 0; i < levelViews.length - 1; i++) {
            levelViews[i].setChecked(false);
            levelViews[i].setSelected(false);
            levelViews[i].setClickable(false);
            TextViewCompat.setTextAppearance(levelViews[i], CourseResources.StyleRes2.fs_summary_white);
        }
        levelViews[7].setChecked(true);
        levelViews[7].setSelected(true);
        levelViews[7].setClickable(false);
        TextViewCompat.setTextAppearance(levelViews[7], CourseResources.StyleRes2.fs_summary_white);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipped in the layout editor, where tags keep their inflated positions.
        if (!isInEditMode()) {
            layoutLevelTags();
        }
    }


    private void layoutLevelTags() {

        // Moves each tag sideways so its right edge sits dotSize left of its cell's right edge,
        // keeping the tag's top and bottom; e.g. a cell right of 300 with dotSize 12 puts the
        // tag's right at 288. Indexes 6, 5 and 3 are the cells for levels 7, 6 and 4.
        int level_7_right = levelViews[6].getRight() - dotSize;
        level7Tag.layout(level_7_right - level7Tag.getWidth(), level7Tag.getTop(), level_7_right, level7Tag.getBottom());

        int level6_right = levelViews[5].getRight() - dotSize;
        level6Tag.layout(level6_right - level6Tag.getWidth(), level6Tag.getTop(), level6_right, level6Tag.getBottom());

        int level4_right = levelViews[3].getRight() - dotSize;
        level4Tag.layout(level4_right - level4Tag.getWidth(), level4Tag.getTop(), level4_right, level4Tag.getBottom());
    }

    private Point level7Point = new Point();
    private Point level6Point = new Point();
    private Point level4Point = new Point();

    private Path level7Path = new Path();
    private Path level6Path = new Path();
    private Path level4Path = new Path();

    /**
     * Shared by the circles and the dashed lines; dispatchDraw switches its path effect between
     * them.
     */
    private Paint mCirclePaint = new Paint();

    /**
     * Dashes of 5 on and 5 off.
     */
    private final DashPathEffect dashEffect = new DashPathEffect(new float[]{5, 5}, 0f);

    /**
     * Set in init: dotSize is 6 dp in pixels, and circleRadius is half of it.
     */
    private static int dotSize;
    private static int circleRadius;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Cleared because the previous frame left the dash effect on; circles are drawn solid, and
        // only then is the dash turned on for the lines.
        mCirclePaint.setPathEffect(null);
        // The circle sits dotSize right of the tag, which layoutLevelTags placed dotSize left of
        // the cell's right edge, so with the numbers above x is 300. Addition binds tighter than
        // the shift, so y is the tag's vertical middle: top 40 and bottom 80 give 60.
        level7Point.x = level7Tag.getRight() + dotSize;
        level7Point.y = level7Tag.getBottom() + level7Tag.getTop() >> 1;

        canvas.drawCircle(level7Point.x, level7Point.y, circleRadius, mCirclePaint);

        level6Point.x = level6Tag.getRight() + dotSize;
        level6Point.y = level6Tag.getBottom() + level6Tag.getTop() >> 1;

        canvas.drawCircle(level6Point.x, level6Point.y, circleRadius, mCirclePaint);

        level4Point.x = level4Tag.getRight() + dotSize;
        level4Point.y = level4Tag.getBottom() + level4Tag.getTop() >> 1;

        canvas.drawCircle(level4Point.x, level4Point.y, circleRadius, mCirclePaint);

        mCirclePaint.setPathEffect(dashEffect);
        level7Path.reset();
        // Each line runs from the bottom of its circle to the top of its cell, adding
        // levelLayout's top to convert the cell's top from the row's coordinates into this view's.
        level7Path.moveTo(level7Point.x, level7Point.y + circleRadius);
        level7Path.lineTo(level7Point.x, levelViews[6].getTop() + levelLayout.getTop());
        canvas.drawPath(level7Path, mCirclePaint);

        level6Path.reset();
        level6Path.moveTo(level6Point.x, level6Point.y + circleRadius);
        level6Path.lineTo(level6Point.x, levelViews[5].getTop() + levelLayout.getTop());
        canvas.drawPath(level6Path, mCirclePaint);

        level4Path.reset();
        level4Path.moveTo(level4Point.x, level4Point.y + circleRadius);
        level4Path.lineTo(level4Point.x, levelViews[3].getTop() + levelLayout.getTop());
        canvas.drawPath(level4Path, mCirclePaint);
    }

    public void setCurrentLevel(int currentLevel) {
        CoreCourseLogger.logMessage(this, "dz[setCurrentLevel current level:%d]", currentLevel);
        this.currentLevel = currentLevel;
        seekBar.setProgress(levelToProgress(currentLevel));
        // The target follows through the seekbar listener, and only when the level changes. The
        // cells and tip depend on the current level too, so they are refreshed directly.
        refreshLevelViews();
        updateLevelTip();
        updateCurrentLevelText();
    }

    public void setOnLevelChangeListener(OnLevelChangeListener levelChangeListener) {
        this.levelChangeListener = levelChangeListener;
    }

    public void setPreviewTargetLevel(int previewTargetLevel) {
        this.previewTargetLevel = previewTargetLevel;
        // A non-positive value only updates the texts and leaves the seek bar where it is.
        if (previewTargetLevel > 0) {
            seekBar.setProgress(levelToProgress(previewTargetLevel));
        }
        // Needed even when the seek bar moved, because updateTargetLevel refreshes the tip only on
        // a level change, and the title depends on the preview value.
        updateLevelTip();
    }
}
