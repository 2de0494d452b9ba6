/*
 * Flattens a list of course levels and their level tests into one scrolling list of rows for
 * picking a unit. setData walks the levels in order. It adds a row per unit, then at most one
 * level-test row after a level's units, or a single placeholder row for a level with no units.
 * Three SparseIntArrays record which level, level seq or level test each row index belongs to.
 * computeUnlockPositions runs inside setData and finds the first locked level and the first locked
 * unit before it; the view holders read those two fields to place unlock hints.
 */
package com.liulishuo.overlord.corecourse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.overlord.corecourse.CourseResources.ColorRes;
import com.liulishuo.overlord.corecourse.CourseResources.DrawableRes;
import com.liulishuo.overlord.corecourse.CourseResources.IdRes;
import com.liulishuo.overlord.corecourse.CourseResources.LayoutRes;
import com.liulishuo.overlord.corecourse.CourseResources.StringRes;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.cache.LevelTestCache;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.model.CCLevelInfo;
import com.liulishuo.overlord.corecourse.model.CCLevelInfoList;
import com.liulishuo.overlord.corecourse.model.CCUnitInfo;
import com.liulishuo.overlord.corecourse.model.LevelTestInfo;
import com.liulishuo.overlord.corecourse.model.LevelTestInfoList;
import com.liulishuo.overlord.corecourse.wdget.StarCircleProgressView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UnitSwitchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private CCLevelInfoList levelInfoList;
    private ArrayList<CCUnitInfo> units = new ArrayList<>();
    /**
     * Maps a row index to an index in levelInfoList.levels; level-test rows get no entry here.
     */
    private SparseIntArray unitToLevelPosition = new SparseIntArray();
    /**
     * Maps a row index to the seq of that row's level; getLevelStartPosition searches it to find a
     * level's first row.
     */
    private SparseIntArray unitToLevelSeq = new SparseIntArray();
    /**
     * Maps a row index to an index in levelTestInfoList.levels; only level-test rows have an
     * entry, which is how getItemViewType and onBindViewHolder recognise them.
     */
    private SparseIntArray unitToLevelTestPosition = new SparseIntArray();
    private LevelTestInfoList levelTestInfoList;
    /**
     * Static, so every construction overwrites the one title shared by all instances; setData uses
     * it as the name of placeholder rows.
     */
    private static String unitEmptyTitle;
    private OnUnitClickListener unitClickListener;
    private OnLevelTestClickListener levelTestClickListener;
    /**
     * Seq of the first level whose unlocked flag is false, or -1 when no level is locked or the
     * first level is locked; set only by computeUnlockPositions.
     */
    private int lastUnlockedLevelSeq = -1;
    /**
     * Seq of the first locked unit in the level just before the first locked level, or -1 when
     * there is none.
     */
    private int firstLockedUnitSeq = -1;

    public UnitSwitchAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        unitEmptyTitle = context.getString(StringRes.cc_unit_switch_empty_unit_title);
    }

    /**
     * Rebuilds all rows from scratch, so both lists must be non-null, and a second call replaces
     * the previous data; it does not notify the RecyclerView. Example: level seq 1 with three
     * units and a matching level test, then level seq 2 with no units, gives rows 0 to 2 for the
     * units, row 3 for the test and row 4 for a placeholder, five rows in all.
     */
    public void setData(CCLevelInfoList levelInfoList, LevelTestInfoList levelTestInfoList) {
        this.levelInfoList = levelInfoList;
        this.levelTestInfoList = levelTestInfoList;
        // Clearing every map before refilling keeps row indexes from an earlier call from pointing
        // at the wrong level or test.
        this.units.clear();
        this.unitToLevelPosition.clear();
        this.unitToLevelSeq.clear();
        this.unitToLevelTestPosition.clear();
        // Must run after levelInfoList is assigned, since it reads the new levels.
        computeUnlockPositions();
        int pos = 0, realSeq;
        for (int levelSeq = 0; levelSeq < this.levelInfoList.levels.size(); levelSeq++) {
            CCLevelInfo levelInfo = this.levelInfoList.levels.get(levelSeq);
            if (!levelInfo.units.isEmpty()) {
                for (int realSeq1 = 0; realSeq1 < levelInfo.units.size(); realSeq1++) {
                    // Every unit row of a level records the level's list index and its seq under
                    // the same row index.
                    unitToLevelPosition.put(pos, levelSeq);
                    realSeq = levelInfo.seq;
                    unitToLevelSeq.put(pos, realSeq);
                    pos += 1;
                }
                // Units are appended after the index loop; because that loop only advanced pos,
                // units stays aligned with the row indexes.
                units.addAll(levelInfo.units);
                List<LevelTestInfo> infoList = levelTestInfoList.levels;
                for (int ltIndex = 0; ltIndex < infoList.size(); ltIndex += 1) {
                    // Only the first test whose seq equals the level's is used, so a level gets at
                    // most one test row, placed right after its last unit.
                    if (infoList.get(ltIndex).seq == levelInfo.seq) {
                        this.unitToLevelTestPosition.put(pos, ltIndex);
                        pos += 1;
                        // the level test row occupies a placeholder unit slot
                        CCUnitInfo ltUnitInfo = new CCUnitInfo();
                        // A bare CCUnitInfo is added so units.size() still equals the row count
                        // that getItemCount returns.
                        units.add(ltUnitInfo);
                        break;
                    }
                }
            } else {
                // A level with no units still gets one row mapped to the level, so the header
                // layout can show its name; no level-test row is added for such a level.
                unitToLevelPosition.put(pos, levelSeq);
                realSeq = levelInfo.seq;
                unitToLevelSeq.put(pos, realSeq);
                pos += 1;
                CCUnitInfo empty = new CCUnitInfo();
                empty.id = "";
                // Seq 1 makes getItemViewType pick the header layout, and the empty id hides the
                // arrow icon and dims the title in bind.
                empty.seq = 1;
                empty.unlocked = false;
                empty.name = unitEmptyTitle;
                units.add(empty);
            }
        }
    }

    /**
     * Finds the first locked level at index i and takes its seq, then scans level i - 1 for its
     * first locked unit. Example: levels seq 1 and 2 unlocked and seq 3 locked, where level seq 2
     * has units seq 1 and 2 unlocked and seq 3 locked, give lastUnlockedLevelSeq 3 and
     * firstLockedUnitSeq 3.
     */
    private void computeUnlockPositions() {
        // Reset so that a later setData which finds nothing locked does not keep the earlier
        // values.
        this.lastUnlockedLevelSeq = -1;
        this.firstLockedUnitSeq = -1;
        int lastUnlockedLevelPos = -1;
        for (int i = 0; i < this.levelInfoList.levels.size(); i++) {
            if (!this.levelInfoList.levels.get(i).unlocked) {
                lastUnlockedLevelPos = i - 1;
                this.lastUnlockedLevelSeq = this.levelInfoList.levels.get(i).seq;
                break;
            }
        }

        // Reached when the first level is locked or no level is locked. firstLockedUnitSeq then
        // stays -1, and when no level is locked, so does lastUnlockedLevelSeq.
        if (lastUnlockedLevelPos < 0) {
            CoreCourseLogger.logMessage(this, "dz [error: lastUnlockedLevelPos < 0! %d]", lastUnlockedLevelPos);
            return;
        }

        List<CCUnitInfo> unitInfos = this.levelInfoList.levels.get(lastUnlockedLevelPos).units;
        for (int i = 0; i < unitInfos.size(); i++) {
            if (!unitInfos.get(i).unlocked) {
                this.firstLockedUnitSeq = unitInfos.get(i).seq;
                break;
            }
        }
    }

    public void setUnitClickListener(OnUnitClickListener listener) {
        this.unitClickListener = listener;
    }

    public String getUnitId(int pos) {
        return this.units.get(pos).id;
    }

    /**
     * Converts a unit's one-based seq to a zero-based index; placeholder rows of empty levels give
     * 0.
     */
    public int getUnitIndex(int pos) {
        return this.units.get(pos).seq - 1;
    }

    public String getLevelId(int pos) {
        return levelInfoList.levels.get(getLevelPosition(pos)).id;
    }

    public int getLevelIndex(int pos) {
        return levelInfoList.levels.get(getLevelPosition(pos)).seq - 1;
    }

    /**
     * SparseIntArray.get returns 0 for a row with no entry, such as a level-test row, and the min
     * keeps the result inside the levels list.
     */
    private int getLevelPosition(int pos) {
        return Math.min(levelInfoList.levels.size() - 1, unitToLevelPosition.get(pos));
    }

    /**
     * Takes a zero-based level index and returns the first row of the level whose seq is that
     * index plus one. indexOfValue returns the first matching entry, and the keys are stored in
     * ascending row order, so that entry is the level's lowest row. When no row matches, -1 is
     * raised to 0 and the first row is returned. In the setData example, level index 1 gives row
     * 4.
     */
    public int getLevelStartPosition(int levelSeq) {
        int index = Math.max(0, unitToLevelSeq.indexOfValue(levelSeq + 1));
        return unitToLevelSeq.keyAt(index);
    }

    @Override
    public int getItemViewType(int position) {
        // The level-test check must come first, because test rows carry a bare CCUnitInfo whose
        // seq is not set here. Type 1 is the header layout for a level's first unit or its
        // placeholder, type 2 a later unit, and type 3 a level test.
        if (this.unitToLevelTestPosition.get(position, -1) >= 0) {
            return 3;
        } else if (this.units.get(position).seq > 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = 0;
        switch (viewType) {
            case 3:
                layout = LayoutRes.view_unit_switch_level_test;
                break;
            case 2:
                layout = LayoutRes.view_unit_switch;
                break;
            case 1:
                layout = LayoutRes.view_unit_switch_top;
                break;
        }
        View itemView;
        // Types 1 and 2 share UnitViewHolder, which looks up the level header views only for type
        // 1; any other type becomes a level-test row. Listeners are read when a holder is created,
        // so they must be set before the list first lays out.
        if (viewType == 2 || viewType == 1) {
            itemView = mLayoutInflater.inflate(layout, parent, false);
            return new UnitViewHolder(this, itemView, viewType, this.unitClickListener);
        } else {
            itemView = mLayoutInflater.inflate(layout, parent, false);
            return new LevelTestViewHolder(itemView, this.levelTestClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UnitViewHolder) {
            // For a unit row, the previous row and the previous level are passed so that bind can
            // tell whether this is the first row or the first level.
            int levelPos = this.unitToLevelPosition.get(position);
            UnitViewHolder unitViewHolder = (UnitViewHolder) holder;
            CCUnitInfo unitInfo = this.units.get(position);
            CCUnitInfo preUnitInfo = (position == 0) ? null : this.units.get(position - 1);
            CCLevelInfo levelInfo = this.levelInfoList.levels.get(levelPos);
            CCLevelInfo preLevelInfo = (levelPos == 0) ? null : this.levelInfoList.levels.get(levelPos - 1);
            unitViewHolder.bind(position, unitInfo, preUnitInfo, levelInfo, preLevelInfo);
        } else {
            // Only level-test rows reach this branch, so the map always has an entry for them.
            int levelTestPos = this.unitToLevelTestPosition.get(position);
            LevelTestViewHolder levelTestViewHolder = (LevelTestViewHolder) holder;
            LevelTestInfo info = this.levelTestInfoList.levels.get(levelTestPos);
            levelTestViewHolder.bind(info);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of units, which setData keeps equal to the number of mapped
        // rows.
        return this.units.size();
    }

    public void setLevelTestClickListener(OnLevelTestClickListener levelTestClickListener) {
        this.levelTestClickListener = levelTestClickListener;
    }

    private static class UnitViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View subTitleLayout;
        private StarCircleProgressView progressView;
        private ImageView starIcon;
        private TextView starText;
        private ImageView iconView;
        private TextView levelTitleView;
        private TextView levelSubTitleView;
        private UnitSwitchAdapter adapter;
        /**
         * Read once, when the holder is created; when true, locked units stay enabled.
         */
        boolean allowUnlockAll = FeatureFlags.isSecondFlag();

        UnitViewHolder(UnitSwitchAdapter adapter, View itemView, int viewType,
                       final OnUnitClickListener listener) {
            super(itemView);
            this.adapter = adapter;

            progressView = itemView.findViewById(IdRes.star_progress);
            titleView = itemView.findViewById(IdRes.title_tv);
            subTitleLayout = itemView.findViewById(IdRes.sub_title);
            starIcon = subTitleLayout.findViewById(IdRes.star);
            starText = subTitleLayout.findViewById(IdRes.star_tv);
            iconView = itemView.findViewById(IdRes.icon);

            // Only the header layout has level title views; for type 2 levelSubTitleView stays
            // null, and bind checks levelTitleView before using either.
            if (viewType == 1) {
                levelTitleView = itemView.findViewById(IdRes.level_title);
                levelSubTitleView = itemView.findViewById(IdRes.level_sub_title);
            } else {
                levelTitleView = null;
            }
            // In the header layout only the unit part is clickable, so taps on the level title do
            // nothing. Both branches hand the listener the item view, whose tag bind sets to the
            // row position.
            if (viewType == 1) {
                itemView.findViewById(IdRes.unit_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onClick(itemView);
                        }
                        BehaviorTracker.INSTANCE.reportClick(v);
                    }
                });
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onClick(v);
                        }
                        BehaviorTracker.INSTANCE.reportClick(v);
                    }
                });
            }
        }

        public void bind(int position, CCUnitInfo unitInfo, CCUnitInfo preUnitInfo,
                         CCLevelInfo levelInfo, CCLevelInfo preLevelInfo) {
            // The tag lets click listeners map the tapped view back to a row for getUnitId,
            // getLevelId and similar lookups.
            this.itemView.setTag(position);
            if (null != levelTitleView && unitInfo.seq == 1) {
                levelTitleView.setText(levelInfo.name);
                // The level's unlock requirement shows only on the first locked level, only on a
                // row with a non-empty id rather than a placeholder, and never on the first level
                // in the list.
                if (levelInfo.seq == adapter.lastUnlockedLevelSeq
                        && !TextUtils.isEmpty(unitInfo.id) && null != preLevelInfo) {
                    levelSubTitleView.setVisibility(View.VISIBLE);
                    levelSubTitleView.setText(levelInfo.unlockRequiredText);
                } else {
                    levelSubTitleView.setVisibility(View.INVISIBLE);
                }
            }

            // The float cast keeps the fraction: 3 stars of 5 give 0.6, where integer division
            // would give 0.
            float progress = unitInfo.starCount / (float) unitInfo.totalStarCount;
            progressView.setProgress(!unitInfo.unlocked, progress);
            titleView.setText(unitInfo.name);
            // Unlocked units show "stars/total". A locked unit shows its unlock text only when it
            // is the first locked unit of the level whose seq is one below the first locked
            // level's, and not in the first row. Otherwise the sub-title is hidden.
            if (unitInfo.unlocked) {
                subTitleLayout.setVisibility(View.VISIBLE);
                starIcon.setVisibility(View.VISIBLE);
                starText.setVisibility(View.VISIBLE);
                starText.setText(String.format(Locale.getDefault(), "%d/%d", unitInfo.starCount, unitInfo.totalStarCount));
            } else if (unitInfo.seq == adapter.firstLockedUnitSeq
                    && levelInfo.seq == adapter.lastUnlockedLevelSeq - 1
                    && null != preUnitInfo) {
                subTitleLayout.setVisibility(View.VISIBLE);
                starIcon.setVisibility(View.GONE);
                starText.setVisibility(View.VISIBLE);
                starText.setText(unitInfo.unlockRequiredText);
            } else {
                subTitleLayout.setVisibility(View.GONE);
            }
            iconView.setImageResource(unitInfo.unlocked ? DrawableRes.icon_arrow_alpha : DrawableRes.icon_lock_s_alpha);
            // Placeholder rows have an empty id, so their icon is hidden but still takes up its
            // space.
            if (unitInfo.id.equals("")) {
                iconView.setVisibility(View.INVISIBLE);
            } else {
                iconView.setVisibility(View.VISIBLE);
            }
            // Locked units are disabled unless the feature flag read at creation allows all units.
            itemView.findViewById(IdRes.unit_layout).setEnabled(unitInfo.unlocked || allowUnlockAll);
            // Only real, unlocked units get a white title; placeholders and locked units are
            // dimmed.
            if (!"".equals(unitInfo.id) && unitInfo.unlocked) {
                titleView.setTextColor(titleView.getContext().getResources().getColor(ColorRes.white));
            } else {
                titleView.setTextColor(titleView.getContext().getResources().getColor(ColorRes.white_alpha_33));
            }
        }
    }

    /**
     * Receives the tapped item view, whose tag holds the row position.
     */
    public interface OnUnitClickListener {
        void onClick(View view);
    }

    /**
     * isLocked is true for statuses 0 to 2 and for any status the bind switch does not list.
     */
    public interface OnLevelTestClickListener {
        void onLevelTestClick(LevelTestInfo levelTestInfo, boolean isLocked);
    }

    private static class LevelTestViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView statusIcon;
        private TextView titleView;
        private LinearLayout subLayout;
        private TextView subTitleView;
        private TextView scoreView;
        private OnLevelTestClickListener clickListener;
        long studyDuration;

        LevelTestViewHolder(View itemView, OnLevelTestClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            this.itemView = itemView;
            statusIcon = itemView.findViewById(IdRes.level_test_status);
            titleView = itemView.findViewById(IdRes.title_tv);
            subLayout = itemView.findViewById(IdRes.sub_layout);
            subTitleView = itemView.findViewById(IdRes.sub_title_tv);
            scoreView = itemView.findViewById(IdRes.score_tv);
        }

        /**
         * Each bind sets the icon, title colour, sub-title and score from the status. It then
         * installs a new click listener, so a recycled view reports the test it now shows.
         * Statuses 0 to 2 are locked, 3 and 4 are open, and 6 and 10 are passed.
         */
        public void bind(final LevelTestInfo levelTestInfo) {
            studyDuration = levelTestInfo.studyDuration;
            int iconRes = -1;
            boolean isLocked = true;
            switch (levelTestInfo.status) {
                case 0:
                case 1:
                case 2:
                    iconRes = DrawableRes.level_test_status_locked;
                    titleView.setTextColor(ContextCompat.getColor(titleView.getContext(),
                            ColorRes.white_alpha_33));
                    String desc = levelTestInfo.totalUnlockDesc;
                    subLayout.setVisibility(View.VISIBLE);
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(desc);
                    scoreView.setVisibility(View.INVISIBLE);
                    isLocked = true;
                    break;
                case 4:
                case 3:
                    iconRes = DrawableRes.level_test_status_unlocked;
                    titleView.setTextColor(titleView.getContext().getResources().getColor(ColorRes.white));
                    // a locally cached performance means the test can be continued
                    String desc2;
                    // With a cached performance, both statuses offer to continue; without one,
                    // status 4 offers a retry and status 3 a start.
                    if (levelTestInfo.status == 4) {
                        desc2 = hasLevelTestProgress(levelTestInfo.id, levelTestInfo.seq)
                                ? itemView.getContext().getString(StringRes.level_test_levels_info_continue)
                                : itemView.getContext().getString(StringRes.level_test_levels_info_retry);
                    } else {
                        desc2 = hasLevelTestProgress(levelTestInfo.id, levelTestInfo.seq)
                                ? itemView.getContext().getString(StringRes.level_test_levels_info_continue)
                                : itemView.getContext().getString(StringRes.level_test_levels_info_start);
                    }
                    subLayout.setVisibility(View.VISIBLE);
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(desc2);
                    scoreView.setVisibility(View.INVISIBLE);
                    isLocked = false;
                    break;
                case 10:
                case 6:
                    titleView.setTextColor(titleView.getContext().getResources().getColor(ColorRes.white));
                    int score = levelTestInfo.score;
                    String scoreDesc;
                    // Score bands: up to 88 is passed, 89 to 94 is passed-good, and 95 and above
                    // is perfect. Example: 90 gives the good text with the passed icon.
                    if (score <= 88) {
                        iconRes = DrawableRes.level_test_status_passed;
                        scoreDesc = subTitleView.getContext().getString(StringRes.level_test_levels_info_passed);
                    } else if (score <= 94) {
                        iconRes = DrawableRes.level_test_status_passed;
                        scoreDesc = subTitleView.getContext().getString(StringRes.level_test_levels_info_passed_good);
                    } else {
                        iconRes = DrawableRes.level_test_status_perfect;
                        scoreDesc = subTitleView.getContext().getString(StringRes.level_test_levels_info_passed_perfect);
                    }
                    subLayout.setVisibility(View.VISIBLE);
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(scoreDesc);
                    scoreView.setVisibility(View.VISIBLE);
                    // The cc_score_unit string is used as a format pattern for the score.
                    scoreView.setText(String.format(scoreView.getContext().getString(StringRes.cc_score_unit), levelTestInfo.score));
                    isLocked = false;
                    break;
            }
            statusIcon.setImageResource(iconRes);
            titleView.setText(levelTestInfo.name);
            // A final copy lets the anonymous listener capture the value the switch chose.
            final boolean isLockedFinal = isLocked;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onLevelTestClick(levelTestInfo, isLockedFinal);
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
        }

        /**
         * Looks the test up in LevelTestCache by id, seq and the course type flag; any stored
         * performance counts as progress.
         */
        private boolean hasLevelTestProgress(String levelTestInfoId, int levelTestInfoSeq) {
            return LevelTestCache.getInstance()
                    .getPerformance(levelTestInfoId, levelTestInfoSeq, CCCourseManager.INSTANCE.isCourseTypeOne()) != null;
        }
    }
}
