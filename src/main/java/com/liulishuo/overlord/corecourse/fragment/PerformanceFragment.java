/*
 * Shows a performance score as a gradient ring, a score number and a description, all taken from
 * one performance entity. populateViews styles the ring first and then stops early if no entity
 * was supplied, leaving the score views at their layout defaults.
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
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.wdget.PerformanceScoreCircleView;
import com.liulishuo.overlord.corecourse.wdget.PerformanceScoreTextView;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class PerformanceFragment extends HandlerFragment {
    private ImageView topBgView;
    private ImageView bottomBgView;
    private PerformanceScoreCircleView scoreCircleView;
    private PerformanceScoreTextView scoreTextView;
    private TextView scoreDescTv;

    private UnitProductivity.PerformanceEntity performanceEntity;

    /**
     * Must be created through this factory; populateViews leaves the score empty when
     * performanceEntity is absent.
     */
    public static PerformanceFragment newInstance(UnitProductivity.PerformanceEntity performanceEntity) {
        PerformanceFragment fragment = new PerformanceFragment();
        fragment.performanceEntity = performanceEntity;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(CourseResources.LayoutRes2.fragment_level_result_third, container, false);

        bindViews(rootView);
        populateViews();
        return ThanosSwitch.INSTANCE.isFragment(this) ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, rootView) : rootView;
    }

    private void bindViews(View rootView) {
        topBgView = rootView.findViewById(CourseResources.IdRes2.top_bg);
        bottomBgView = rootView.findViewById(CourseResources.IdRes2.bottom_bg);
        scoreCircleView = rootView.findViewById(CourseResources.IdRes2.score_circle_view);
        scoreTextView = rootView.findViewById(CourseResources.IdRes2.score_tv);
        scoreDescTv = rootView.findViewById(CourseResources.IdRes2.score_desc_tv);
    }

    private void populateViews() {
        // Fully opaque ARGB colours; the ring's gradient runs from the start colour to the end
        // colour.
        scoreCircleView.startColor = 0xFF93FF18;
        scoreCircleView.endColor = 0xFF00CAFF;
        scoreCircleView.setStrokeWidth(12);
        scoreCircleView.soft = false;
        // The ring styling above is applied even when this returns early.
        if (performanceEntity == null) {
            return;
        }
        // Float division turns the level into a fraction, so 72 becomes 0.72 of the ring.
        float ps = performanceEntity.performanceLevel / 100.0f;
        scoreCircleView.setPercent(ps);

        // The same raw level value drives the number shown, not the fraction.
        scoreTextView.setScore(performanceEntity.performanceLevel);
        scoreDescTv.setText(performanceEntity.performanceLevelText);
    }
}
