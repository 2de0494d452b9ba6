/*
 * Compares a learner's skills on the level's start date with today. It titles the page with the
 * start date, labels a two-sided switch with that date and "today", and embeds a
 * ProductivityFragment showing the skill data. Switching sides tells that child fragment whether
 * to use the old data and logs a click action on the host activity. The scroll view and level data
 * are set by newInstance and must be present before onCreateView, since populateViews reads them
 * directly.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.model.LevelProductivity;
import com.liulishuo.overlord.corecourse.productivity.ProductivityFragment;
import com.liulishuo.overlord.corecourse.wdget.SwitchBtn;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class LevelCompareFragment extends HandlerFragment {
    private TextView compareTitleTv;
    private SwitchBtn switchBtn;

    /**
     * Handed through to the ProductivityFragment created in populateViews.
     */
    public ScrollView scrollView;
    /**
     * Supplies the start timestamp, the skills and the skill levels. It must be non-null by the
     * time the view is created.
     */
    public LevelProductivity levelProductivity;

    public static LevelCompareFragment newInstance(ScrollView scrollView, LevelProductivity levelProductivity) {
        LevelCompareFragment fragment = new LevelCompareFragment();
        fragment.levelProductivity = levelProductivity;
        fragment.scrollView = scrollView;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(CourseResources.LayoutRes2.fragment_level_result_fourth, container, false);

        bindViews(rootView);
        populateViews();
        return ThanosSwitch.INSTANCE.isFragment(this) ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, rootView) : rootView;
    }

    private void bindViews(View rootView) {
        compareTitleTv = rootView.findViewById(CourseResources.IdRes2.level_compare_title);
        switchBtn = rootView.findViewById(CourseResources.IdRes2.switch_btn);
    }

    private void populateViews() {
        // startedAt is in seconds and is converted to milliseconds. The pattern yields a date such
        // as 2020年03月05日, which is reused for both the title and the switch label.
        String unitDateStr = DateUtils.formatTime("yyyy年MM月dd日", levelProductivity.activity.startedAt * 1000L);
        String titleText = String.format(getString(CourseResources.StringRes2.level_compare_title), unitDateStr);
        compareTitleTv.setText(titleText);

        // The switch and the child fragment both get style 2 so their looks match.
        switchBtn.setStyle(2);
        switchBtn.setLeftBtnText(unitDateStr);
        switchBtn.setRightBtnText(getString(CourseResources.StringRes2.today));

        final ProductivityFragment productivityFragment = ProductivityFragment.create(scrollView, levelProductivity.skills, levelProductivity.skillLevels);
        productivityFragment.setStyle(2);

        // The child is placed through the activity's support fragment manager, so getActivity()
        // must be non-null here.
        androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // No enter animation (0), and cc_fragment_exit plays for the fragment being replaced.
        transaction.setCustomAnimations(0, CourseResources.AnimRes2.cc_fragment_exit);
        if (productivityFragment != null) {
            transaction.replace(CourseResources.IdRes2.skill_fragment_container, productivityFragment);
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state. In that case the replacement may not survive a restore.
            transaction.commitAllowingStateLoss();
        }

        // Position 1 makes the child show old data and logs click_tab_before; any other position
        // shows current data and logs click_tab_after. The cast requires the host to be a
        // BaseLMFragmentActivity.
        switchBtn.listener = new SwitchBtn.OnSwitchListener() {
            @Override
            public void onSelected(int position) {
                productivityFragment.setUseOldData(position == 1);
                ((BaseLMFragmentActivity) LevelCompareFragment.this.getActivity()).doUmsAction(position == 1 ? "click_tab_before" : "click_tab_after");
            }
        };
    }
}
