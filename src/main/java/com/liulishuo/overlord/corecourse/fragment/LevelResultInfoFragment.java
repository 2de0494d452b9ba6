/*
 * Fills a level summary page: level title, course name, start date and year, whole days between
 * start and finish, formatted study time, and stars earned out of the total. It also starts and
 * stops the bubble animation owned by the host activity as the fragment resumes and pauses. Both
 * lifecycle hooks post a delayed task that checks the shared paused flag when it runs, so a quick
 * pause then resume does not leave the bubbles in the wrong state. newInstance must supply the
 * unit activity before the view is built.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.LevelResultActivity;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.util.TimeFormatter;
import com.liulishuo.overlord.corecourse.wdget.LevelResultBubbleLayout;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import java.util.Calendar;
import java.util.Locale;

public class LevelResultInfoFragment extends HandlerFragment {
    private TextView levelTitleTv;
    private TextView courseNameTv;
    private TextView studyDateTv;
    private TextView studyYearTv;
    private TextView studyDaysTv;
    private TextView gotStarsTv;
    private TextView totalStarsTv;

    private TextView studyTimeTv;
    private TextView studyTimeUnitTv;

    /**
     * Shown in the title exactly as given, with no offset added.
     */
    private int levelIndex;
    /**
     * Timestamps are in seconds. Start, finish, study time and star counts all come from here.
     */
    private UnitProductivity.ActivityEntity unitActivity;

    private LevelResultBubbleLayout bubbleLayout;
    /**
     * Set on pause and cleared on resume before the delayed tasks run. Each task re-checks it so
     * that only the latest lifecycle state takes effect.
     */
    private boolean paused = false;

    public static LevelResultInfoFragment newInstance(int levelIndex, UnitProductivity.ActivityEntity unitActivity) {
        LevelResultInfoFragment fragment = new LevelResultInfoFragment();
        fragment.levelIndex = levelIndex;
        fragment.unitActivity = unitActivity;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(CourseResources.LayoutRes2.fragment_level_result_second, container, false);

        bindViews(rootView);
        populateViews();
        return ThanosSwitch.INSTANCE.isFragment(this) ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, rootView) : rootView;
    }

    private void bindViews(View rootView) {
        // Borrowed from the host activity rather than this layout, so the host must be a
        // LevelResultActivity or the cast fails.
        bubbleLayout = ((LevelResultActivity)getActivity()).bubbleLayout;
        levelTitleTv = rootView.findViewById(CourseResources.IdRes2.level_title_tv);
        courseNameTv = rootView.findViewById(CourseResources.IdRes2.course_name_tv);
        studyDateTv = rootView.findViewById(CourseResources.IdRes2.study_date_tv);
        studyYearTv = rootView.findViewById(CourseResources.IdRes2.study_year_tv);
        studyDaysTv = rootView.findViewById(CourseResources.IdRes2.study_days_tv);
        studyTimeTv = rootView.findViewById(CourseResources.IdRes2.study_time_tv);
        studyTimeUnitTv = rootView.findViewById(CourseResources.IdRes2.study_time_unit_tv);
        gotStarsTv = rootView.findViewById(CourseResources.IdRes2.got_stars_tv);
        totalStarsTv = rootView.findViewById(CourseResources.IdRes2.total_stars_tv);
    }

    private void populateViews() {
        String titleText = String.format(getString(CourseResources.StringRes2.level_title), levelIndex);
        levelTitleTv.setText(titleText);

        courseNameTv.setText(CCCourseManager.INSTANCE.getCourseName());

        // startedAt is an int of seconds. Multiplying by 1000L widens to long, so a value like
        // 1,600,000,000 does not overflow.
        long startTime = unitActivity.startedAt * 1000L;

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(startTime);
        // Calendar.MONTH is zero-based, hence the +1. Locale.ENGLISH keeps the digits ASCII, so 5
        // March is shown as "3.5.".
        studyDateTv.setText(String.format(Locale.ENGLISH, "%d.%d.", date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
        studyYearTv.setText(String.valueOf(date.get(Calendar.YEAR)));

        // Both fields are ints of seconds, and integer division by 86,400 truncates. A span of
        // 200,000 s shows 2 days, and anything under a day shows 0.
        int duration = unitActivity.finishedAt - unitActivity.startedAt;
        int days = duration / (60 * 60 * 24);
        studyDaysTv.setText(String.valueOf(days));

        // Splits the study time into a number and a unit label, which go into two separate
        // TextViews.
        final TimeFormatter.DurationText durationText = TimeFormatter.formatDuration(unitActivity.studyTime);
        studyTimeTv.setText(durationText.getTime());
        studyTimeUnitTv.setText(durationText.getUnitText(activity));

        gotStarsTv.setText(String.valueOf(unitActivity.starCount));
        // Renders the total with a leading slash, for example "/30", next to the earned count.
        totalStarsTv.setText(String.format(Locale.ENGLISH, "/%d", unitActivity.totalStars));
    }

    @Override
    public void onPause() {
        // Set before the delayed stop is posted, so the stop only fires if no resume has cleared
        // the flag within 100 ms.
        paused = true;
        super.onPause();
        if (bubbleLayout != null) {
            bubbleLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (paused && bubbleLayout != null) {
                        bubbleLayout.stopBubbles();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
        // Bubbles start 800 ms after resume, and only if the fragment has not paused again by
        // then.
        bubbleLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!paused && bubbleLayout != null) {
                    bubbleLayout.startBubbles();
                }
            }
        }, 800);
    }
}
