/*
 * Deprecated picker for a target level from 1 to 12, built from a row of twelve CheckedTextView
 * tags above a SeekBar. Each level maps to an odd progress value, 2n - 1. User drags are snapped
 * to those values, and tag clicks set them directly. Each progress change goes through
 * updateSelectedLevel, which restyles the tags, updates the tip texts and notifies the listener
 * only when the level actually changes. dispatchDraw adds small circles and dashed lines that tie
 * the labels for levels 9, 7 and 5 to their tags. showReachTopLevel switches the whole view into a
 * fixed top-level state.
 */
package com.liulishuo.ui.widget;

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

import com.liulishuo.lingodarwin.ui.R;
import com.liulishuo.lingodarwin.ui.UiLog;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

@Deprecated
public class LevelTargetView extends RelativeLayout {

    /**
     * onLevelChanged fires only when the selected level differs from the previous one.
     * onTrackingChanged fires both when a drag starts and when it stops.
     */
    public interface LevelChangeListener {
        void onLevelChanged(LevelTargetView view, int newTargetLevel);

        void onTrackingChanged(LevelTargetView view);
    }

    /**
     * Upper bound for showing a level description in refreshLevelTip. Above it the tip text keeps
     * its previous content.
     */
    private int maxSupportedLevel = 9;
    /**
     * initViews fills one slot per child of level_layout, and the refresh methods read all twelve
     * slots. So that layout needs exactly twelve CheckedTextView children.
     */
    private CheckedTextView[] levelTags = new CheckedTextView[12];
    private TextView level9Tag;
    private TextView level7Tag;
    private TextView level5Tag;
    private TextView currentLevelText;
    private TextView targetTitleText;
    private TextView levelTipText;
    private SeekBar seekBar;
    private LevelChangeListener levelChangeListener;
    private int currentLevel = 1;
    private int selectedLevel = 1;
    /**
     * -1 means no preview. Any positive value makes refreshLevelTip show the check-target title.
     */
    private int previewTargetLevel = -1;
    private LinearLayout levelLayout;

    private Paint mCirclePaint;
    /**
     * Static, so all instances share these values, and each initViews call recomputes them from
     * the latest context.
     */
    private static int tagRadiusMargin;
    private static int radius;
    /**
     * Dashes of 5 px with gaps of 5 px, used only for the connector lines.
     */
    private final DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5, 5}, 0);
    private Point level9Point;
    private Point level7Point;
    private Point level5Point;
    private Path level9Path;
    private Path level7Path;
    private Path level5Path;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Snaps to the nearest odd value at or above, capped at 23, which is level 12.
                // Examples: 6 and 7 both become 7, and 24 becomes 25, which is capped to 23.
                progress = (progress >> 1) << 1;
                progress += 1;
                progress = progress > 23 ? 23 : progress;
                // setProgress fires this listener again with fromUser false. That inner call
                // already applies the level, so the outer updateSelectedLevel sees no change and
                // does nothing.
                seekBar.setProgress(progress);
            }
            updateSelectedLevel(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (levelChangeListener != null) {
                levelChangeListener.onTrackingChanged(LevelTargetView.this);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (levelChangeListener != null) {
                levelChangeListener.onTrackingChanged(LevelTargetView.this);
            }
        }
    };

    public LevelTargetView(Context context) {
        this(context, null);
    }

    public LevelTargetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    /**
     * Only affects later refreshLevelTip calls. Nothing is refreshed here.
     */
    public void setMaxSupportCcLevel(int level) {
        maxSupportedLevel = level;
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with attachToRoot true puts the children under this view, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_study_target_levels, this, true);
        tagRadiusMargin = DimensionUtils.dpToPx(context, 6);
        radius = tagRadiusMargin >> 1;
        level9Tag = (TextView) findViewById(R.id.level_9_tag);
        level7Tag = (TextView) findViewById(R.id.level_7_tag);
        level5Tag = (TextView) findViewById(R.id.level_5_tag);
        targetTitleText = (TextView) findViewById(R.id.target_title_text);
        currentLevelText = (TextView) findViewById(R.id.current_level_text);
        levelTipText = (TextView) findViewById(R.id.level_tip_text);

        level9Point = new Point();
        level7Point = new Point();
        level5Point = new Point();
        level9Path = new Path();
        level7Path = new Path();
        level5Path = new Path();
        mCirclePaint = new Paint();
        mCirclePaint.setColor(ContextCompat.getColor(context, R.color.lls_white));
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(2.f);
        mCirclePaint.setStyle(Paint.Style.STROKE);

        levelLayout = (LinearLayout) findViewById(R.id.level_layout);
        final int childCount = levelLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            levelTags[i] = (CheckedTextView) levelLayout.getChildAt(i);
            final int levelIndex = i;
            levelTags[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // seekBar is assigned after this loop, but clicks can only arrive once
                    // initViews has returned. Example: the tag at index 4 is level 5 and maps to
                    // progress 9.
                    seekBar.setProgress(levelToProgress(levelIndex + 1));
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
        }

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // With selectedLevel already 1, moving to progress 1 reports no level change, and no
        // listener is set yet anyway.
        seekBar.setProgress(levelToProgress(currentLevel));
        seekBar.setPadding(0, 0, 0, 0);
        refreshLevelTags();
        refreshLevelTip();
        refreshCurrentLevelText();
    }

    private void updateSelectedLevel(int progress) {
        int newLevel = progressToLevel(progress);
        // Guard against repeats. A progress value that maps to the current level causes no restyle
        // and no callback.
        if (selectedLevel != newLevel) {
            selectedLevel = newLevel;
            refreshLevelTags();
            refreshLevelTip();
            if (levelChangeListener != null) {
                levelChangeListener.onLevelChanged(this, selectedLevel);
            }
        }
    }

    private void refreshLevelTags() {
        for (int i = 0; i < levelTags.length; i++) {
            int tagLevel = i + 1;
            boolean checked;
            boolean selected;
            int tagTextStyleRes;

            // Example with currentLevel 3 and selectedLevel 6: tags 1 to 3 are unchecked in the
            // sub style, tag 6 is checked and selected, and every other tag is checked only.
            if (tagLevel <= currentLevel) {
                checked = false;
                selected = false;
                tagTextStyleRes = R.style.fs_summary_sub;
            } else if (tagLevel == selectedLevel) {
                checked = true;
                selected = true;
                tagTextStyleRes = R.style.fs_summary_white;
            } else {
                checked = true;
                selected = false;
                tagTextStyleRes = R.style.fs_summary_white;
            }
            levelTags[i].setChecked(checked);
            levelTags[i].setSelected(selected);
            TextViewCompat.setTextAppearance(levelTags[i], tagTextStyleRes);
        }
    }

    private void refreshCurrentLevelText() {
        currentLevelText.setText(getContext().getString(R.string.cc_target_current_level, currentLevel));
    }

    private void refreshLevelTip() {
        UiLog.info("LevelTargetView", "dz[updateLevelTip]");

        // The title follows this order: a preview wins, then a selection above the current level,
        // and otherwise the prompt to seek.
        if (previewTargetLevel > 0) {
            targetTitleText.setText(R.string.cc_target_please_check_target_level);
        } else if (selectedLevel > currentLevel) {
            targetTitleText.setText(R.string.cc_target_selected_target);
        } else {
            targetTitleText.setText(R.string.cc_target_seek_to_select_target);
        }

        String[] levelBriefDescriptions = getResources().getStringArray(R.array.level_brief_descriptions);
        if (selectedLevel > 0 && selectedLevel <= maxSupportedLevel) {
            // The level is 1-based while the array is 0-based, so level 5 reads entry 4.
            levelTipText.setText(getContext().getString(R.string.cc_target_description, selectedLevel,
                    levelBriefDescriptions[selectedLevel - 1]));
        }
    }

    /**
     * Nothing in this class makes the SeekBar visible or the tags clickable again after this call.
     */
    public void showReachTopLevel() {
        UiLog.info("LevelTargetView", "dz[reachTopLevel]");

        seekBar.setVisibility(View.INVISIBLE);
        targetTitleText.setText(R.string.cc_target_level_reach_top);
        levelTipText.setText(getContext().getString(R.string.cc_target_description, 12,
                getContext().getString(R.string.level_brief_description_level10)));

        // Every tag except the last is cleared and disabled. The last one, level 12, is then
        // marked checked and selected.
        for (int i = 0; i < levelTags.length - 1; i++) {
            levelTags[i].setChecked(false);
            levelTags[i].setSelected(false);
            levelTags[i].setClickable(false);
            TextViewCompat.setTextAppearance(levelTags[i], R.style.fs_summary_white);
        }

        levelTags[levelTags.length - 1].setChecked(true);
        levelTags[levelTags.length - 1].setSelected(true);
        levelTags[levelTags.length - 1].setClickable(false);
        TextViewCompat.setTextAppearance(levelTags[levelTags.length - 1], R.style.fs_summary_white);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Label positioning is skipped in the layout editor.
        if (!isInEditMode()) {
            layoutTagLabels();
        }
    }

    private void layoutTagLabels() {
        // Array indices 8, 6 and 4 are the tags for levels 9, 7 and 5.
        layoutTagLabel(level9Tag, levelTags[8].getRight());
        layoutTagLabel(level7Tag, levelTags[6].getRight());
        layoutTagLabel(level5Tag, levelTags[4].getRight());
    }

    // Right-aligns the label so that it ends tagRadiusMargin before the given right edge.
    private void layoutTagLabel(TextView tag, int right) {
        int tagRight = right - tagRadiusMargin;
        // Only the horizontal position moves; top and bottom stay as laid out. Example: right 300
        // with a margin of 18 gives tagRight 282.
        tag.layout(tagRight - tag.getWidth(), tag.getTop(),
                tagRight, tag.getBottom());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the circles and lines on top of them.
        super.dispatchDraw(canvas);
        // The path effect is cleared so the circles draw solid. It is switched to dashes before
        // the lines.
        mCirclePaint.setPathEffect(null);
        // Because each label ends tagRadiusMargin before its tag's right edge, the circle centre
        // lands on that edge.
        level9Point.x = level9Tag.getRight() + tagRadiusMargin;
        // The addition binds tighter than the shift, so this is the label's vertical midpoint.
        // Example: top 10 and bottom 30 give 20.
        level9Point.y = level9Tag.getBottom() + level9Tag.getTop() >> 1;
        canvas.drawCircle(level9Point.x, level9Point.y, radius, mCirclePaint);

        level7Point.x = level7Tag.getRight() + tagRadiusMargin;
        level7Point.y = level7Tag.getBottom() + level7Tag.getTop() >> 1;
        canvas.drawCircle(level7Point.x, level7Point.y, radius, mCirclePaint);

        level5Point.x = level5Tag.getRight() + tagRadiusMargin;
        level5Point.y = level5Tag.getBottom() + level5Tag.getTop() >> 1;
        canvas.drawCircle(level5Point.x, level5Point.y, radius, mCirclePaint);

        mCirclePaint.setPathEffect(dashPathEffect);
        level9Path.reset();
        level9Path.moveTo(level9Point.x, level9Point.y + radius);
        // The dash runs from the circle's bottom down to the tag's top. Adding levelLayout's top
        // converts the tag's coordinate into this view's coordinates.
        level9Path.lineTo(level9Point.x, levelTags[8].getTop() + levelLayout.getTop());
        canvas.drawPath(level9Path, mCirclePaint);

        level7Path.reset();
        level7Path.moveTo(level7Point.x, level7Point.y + radius);
        level7Path.lineTo(level7Point.x, levelTags[6].getTop() + levelLayout.getTop());
        canvas.drawPath(level7Path, mCirclePaint);

        level5Path.reset();
        level5Path.moveTo(level5Point.x, level5Point.y + radius);
        level5Path.lineTo(level5Point.x, levelTags[4].getTop() + levelLayout.getTop());
        canvas.drawPath(level5Path, mCirclePaint);
    }

    public void setCurrentLevel(int currentLevel) {
        UiLog.info("LevelTargetView", "dz[setCurrentLevel current level:%d]", currentLevel);
        this.currentLevel = currentLevel;
        // Moving the SeekBar goes through the listener, so the selected level may change and
        // notify before the tags and texts are refreshed.
        seekBar.setProgress(levelToProgress(currentLevel));
        refreshLevelTags();
        refreshLevelTip();
        refreshCurrentLevelText();
    }

    public void setOnLevelChangeListener(LevelTargetView.LevelChangeListener listener) {
        levelChangeListener = listener;
    }

    public void setPreviewTargetLevel(int previewLevel) {
        this.previewTargetLevel = previewLevel;
        // A non-positive preview leaves the SeekBar where it is and only refreshes the title.
        if (previewTargetLevel > 0) {
            seekBar.setProgress(levelToProgress(previewTargetLevel));
        }
        refreshLevelTip();
    }

    private int levelToProgress(int level) {
        // Examples: level 1 gives 1, level 5 gives 9, and level 12 gives 23.
        return (level << 1) - 1;
    }

    private int progressToLevel(int progress) {
        // Inverse of levelToProgress that rounds up. Examples: 9 gives 5, 10 gives 5, and 0 gives
        // 0.
        return (1 + progress) >> 1;
    }
}
