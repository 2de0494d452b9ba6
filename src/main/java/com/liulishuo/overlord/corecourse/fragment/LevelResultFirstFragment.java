/*
 * Shows the result page for a finished level: an image for the level number and a title string
 * formatted with that number. newInstance stores the zero-based level, and onCreateView binds the
 * views and fills them in once.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class LevelResultFirstFragment extends HandlerFragment {
    /**
     * Drawables indexed by the zero-based level, so valid levels are 0 to 7; levels 5, 6 and 7 all
     * use bg_number_6.
     */
    public static final int[] levelBackgrounds = new int[]{
            CourseResources.DrawableRes.bg_number_1,
            CourseResources.DrawableRes.bg_number_2,
            CourseResources.DrawableRes.bg_number_3,
            CourseResources.DrawableRes.bg_number_4,
            CourseResources.DrawableRes.bg_number_5,
            CourseResources.DrawableRes.bg_number_6,
            CourseResources.DrawableRes.bg_number_6,
            CourseResources.DrawableRes.bg_number_6
    };

    private ImageView levelNumberIv;
    private TextView unlockLevelTitleTv;
    /**
     * Zero-based; showLevel turns it into the one-based number that is shown.
     */
    private int level;

    /**
     * The level is set directly on the field, so the fragment must be created here before
     * onCreateView reads it.
     */
    public static LevelResultFirstFragment newInstance(int level) {
        LevelResultFirstFragment fragment = new LevelResultFirstFragment();
        fragment.level = level;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(CourseResources.LayoutRes.fragment_level_result_first,
                container, false);
        bindViews(view);
        showLevel();
        return ThanosSwitch.INSTANCE.shouldTrack(this) ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.current(), thanos_random_page_id_fragment_sakurajiang, view) : view;
    }

    private void bindViews(View view) {
        levelNumberIv = view.findViewById(CourseResources.IdRes.level_number_iv);
        unlockLevelTitleTv = view.findViewById(CourseResources.IdRes.unlock_level_title_tv);
    }

    private void showLevel() {
        // For example, level 2 gives levelNumber 3, which selects levelBackgrounds[2]
        // (bg_number_3) and formats the title with 3.
        final int levelNumber = level + 1;
        levelNumberIv.setImageResource(levelBackgrounds[levelNumber - 1]);
        String title = String.format(
                getString(CourseResources.StringRes.cc_finish_all_level_lesson), levelNumber);
        unlockLevelTitleTv.setText(title);
    }
}
