/*
 * Lets the user choose a target level with a seek bar and a row of up to eight tappable level
 * cells. Levels map to odd seek bar progress values (level L to 2L - 1), and user drags are
 * snapped to those values. Every progress change goes through updateTargetLevel, which restyles
 * the cells and notifies the listener only when the level actually differs. Cell taps and
 * setCurrentLevel move the seek bar rather than setting the level, so they take the same path.
 * setPtLevel gives the first cells a distinct background and sets the index where restyling
 * starts.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.liulishuo.brick.util.FontUtils;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class LevelTargetV2View extends RelativeLayout {

    public interface OnLevelChangeListener {
        void onTrackingTouchChanged(LevelTargetV2View view);

        void onLevelChanged(LevelTargetV2View view, int newLevel);
    }

    private SeekBar seekBar;

    /**
     * Filled in order from the inflated row's children; the row must have no more than eight
     * children, and refreshLevelViews expects all eight slots to be set.
     */
    private CheckedTextView[] levelViews = new CheckedTextView[8];

    private LinearLayout levelLayout;

    private int currentLevel = 1;

    /**
     * Starts at 1, matching the initial progress set in init, so that first setProgress fires no
     * level change.
     */
    private int targetLevel = 1;

    private OnLevelChangeListener levelChangeListener;

    /**
     * Number of leading cells given the placement background, and the level at which
     * refreshLevelViews starts; it stays 0 until setPtLevel is called.
     */
    private int levelCount;

    public LevelTargetV2View(Context context) {
        this(context, null);
    }

    public LevelTargetV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelTargetV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(
                CourseResources.LayoutRes2.view_study_target_levels_v2,
                this,
                true);
        levelLayout = (LinearLayout) findViewById(CourseResources.IdRes2.level_layout);

        int childCount = levelLayout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            levelViews[i] = (CheckedTextView) levelLayout.getChildAt(i);
            FontUtils.setFont(levelViews[i], "gilroy_extra_boldld.otf");
            // Copied into a final local so that each click listener captures its own cell index.
            final int p = i;
            levelViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the seek bar rather than setting the level directly; seekBar is
                    // assigned below, before any click can arrive.
                    seekBar.setProgress(levelToProgress(p + 1));
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
        }

        seekBar = (SeekBar) findViewById(CourseResources.IdRes2.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setProgress(levelToProgress(currentLevel)); // init
        seekBar.setPadding(0,0,0,0);
    }

    private int levelToProgress(int level) {
        // Level L maps to odd progress 2L - 1, so level 1 is 1 and level 8 is 15.
        return (level << 1) - 1;
    }

    private int progressToLevel(int progress) {
        // Inverse of levelToProgress that rounds even values up: progress 6 and 7 both give level
        // 4, and 0 gives 0.
        return (progress + 1) >> 1;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init attaches it.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Snaps a drag to the odd value at or above it, e.g. 6 becomes 7 while 7
                        // stays 7, capped at 15 (level 8). When the snapped value differs,
                        // setProgress calls back here with fromUser false, and the outer
                        // updateTargetLevel call then finds the level unchanged.
                        progress = (progress >> 1 << 1) + 1;
                        if (progress > 15) progress = 15;
                        // fix progress to level times
                        seekBar.setProgress(progress);
                    }

                    updateTargetLevel(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Both the start and the end of a drag report through the same callback.
                    if (levelChangeListener != null) {
                        levelChangeListener.onTrackingTouchChanged(LevelTargetV2View.this);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (levelChangeListener != null) {
                        levelChangeListener.onTrackingTouchChanged(LevelTargetV2View.this);
                    }
                }
            };

    private void updateTargetLevel(int progress) {
        int level = progressToLevel(progress);
        // The equality check keeps the listener from hearing the same level twice, as happens when
        // snapping runs this method twice.
        if (targetLevel != level) {
            targetLevel = level;
            refreshLevelViews();
            if (levelChangeListener != null) {
                levelChangeListener.onLevelChanged(LevelTargetV2View.this, targetLevel);
            }
        }
    }

    private void refreshLevelViews() {
        // Restyles only the cells from level levelCount upward; e.g. levelCount 3 restyles levels
        // 3 to 8, and levelCount must be at least 1 for the start index to be valid. Cells below
        // the target are cleared, the target cell is checked and selected, and cells above it are
        // checked only.
        for (int i = levelCount - 1; i < levelViews.length; i++) {
            int level = i + 1;
            if (level < targetLevel) {
                levelViews[i].setChecked(false);
                levelViews[i].setSelected(false);
            } else if (level == targetLevel) {
                levelViews[i].setChecked(true);
                levelViews[i].setSelected(true);
            } else {
                levelViews[i].setChecked(true);
                levelViews[i].setSelected(false);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setPtLevel(int ptLevel) {
        // Expects a count from 1 to 8; it sets backgrounds but does not restyle cells by target
        // until the level next changes.
        this.levelCount = ptLevel;
        applyLevelBackground();
    }


    public void setCurrentLevel(int currentLevel) {
        CoreCourseLogger.logMessage(this, "dz[setCurrentLevel current level:%d]", currentLevel);
        this.currentLevel = currentLevel;
        // The target follows through the seek bar listener only when the resulting level differs
        // from the current target.
        seekBar.setProgress(levelToProgress(currentLevel));
    }

    private void applyLevelBackground() {
        for (int i = 0; i < levelCount; i++) {
            // Cells for levels 1 to levelCount get this background, while later cells keep the
            // background from the layout.
            levelViews[i].setBackgroundResource(CourseResources.DrawableRes2.bg_round_corner_2_dp_cc_dark_60);
        }
    }

    public void setOnLevelChangeListener(OnLevelChangeListener levelChangeListener) {
        this.levelChangeListener = levelChangeListener;
    }
}
