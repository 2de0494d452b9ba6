/*
 * Lets the learner pick a goal level above their current one, then hands that goal to the hosting
 * activity's plan step. The factory sets the activity, current level and stored default level.
 * findViews wires the level slider so the confirm button is enabled only for a goal above the
 * current level or for level 8. The slider starts on the default when that is above the current
 * level.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.activity.CCVideoStudyGuideActivity;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.wdget.LevelTargetView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import kotlin.Pair;

public class TargetLevelFragment extends HandlerFragment {
  /**
   * Public and set by newInstance; the click handler calls showPlanStep on it.
   */
  public CCVideoStudyGuideActivity lessonActivity;
  private int currentLevel;
  private int defaultLevel;
  /**
   * Updated by each slider change and preset from defaultLevel when that is above currentLevel; it
   * is what gets logged and passed on.
   */
  private int goalLevel;

  private LevelTargetView levelTargetView;
  private TextView bottomView;

  /**
   * Fields are set directly instead of through arguments, so the values exist only on this
   * instance.
   */
  public static TargetLevelFragment newInstance(
      CCVideoStudyGuideActivity activity,
      int currentLevel, int defaultLevel) {
    TargetLevelFragment fragment = new TargetLevelFragment();
    fragment.lessonActivity = activity;
    fragment.currentLevel = currentLevel;
    fragment.defaultLevel = defaultLevel;
    return fragment;
  }

  /**
   * Inflates the layout, wires it, and opens the logging context. When the switch applies to this
   * fragment, it returns the view passed through the dispatcher.
   */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_target_level, container, false);
    findViews(view);
    // A defaultLevel of -1 is logged as no goal set before.
    initUmsContext(
        "cc",
        "cc_set_goal",
        new Pair<>("is_set_before", Boolean.toString(defaultLevel != -1))
    );
    return ThanosSwitch.INSTANCE.isFragment(this)
        ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, view)
        : view;
  }

  private void findViews(View view) {
    levelTargetView = view.findViewById(R.id.level_target_view);
    bottomView = view.findViewById(R.id.bottom_tv);
    levelTargetView.setOnLevelChangeListener(new LevelTargetView.OnLevelChangeListener() {
      @Override
      public void onLevelChanged(LevelTargetView levelTargetView, int targetLevel) {
        // Level 8 is always accepted. Any other goal must be strictly above currentLevel; for
        // example, with current 4, a goal of 4 dims the button to 0.3 alpha and disables it, while
        // 5 enables it.
        if (targetLevel == 8) {
          bottomView.setEnabled(true);
          bottomView.setAlpha(1f);
        } else {
          if (targetLevel <= currentLevel) {
            bottomView.setEnabled(false);
            bottomView.setAlpha(0.3f);
          } else {
            bottomView.setEnabled(true);
            bottomView.setAlpha(1f);
          }
        }

        goalLevel = targetLevel;
      }

      @Override
      public void onTrackingTouchChanged(LevelTargetView levelTargetView) {

      }
    });

    // When currentLevel is 8, the slider shows the top level as reached and the button state is
    // not touched here. Otherwise a default above current is previewed and enables the button, and
    // any other default leaves it disabled.
    levelTargetView.setCurrentLevel(currentLevel);
    if (currentLevel != 8) {
      if (defaultLevel > currentLevel) {
        levelTargetView.setPreviewTargetLevel(defaultLevel);
        goalLevel = defaultLevel;
        bottomView.setEnabled(true);
        bottomView.setAlpha(1f);
      } else {
        bottomView.setEnabled(false);
        bottomView.setAlpha(0.3f);
      }
    }
    if (currentLevel == 8) {
      levelTargetView.showTopLevelReached();
    }

    // Logs the current, default and chosen levels, then hands goalLevel to the activity's plan
    // step.
    bottomView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doUmsAction(
            "click_set",
            new Pair<>("current_level", Integer.toString(currentLevel)),
            new Pair<>("default_level", Integer.toString(defaultLevel)),
            new Pair<>("goal_level", Integer.toString(goalLevel))
        );
        lessonActivity.showPlanStep(goalLevel);
        BehaviorTracker.INSTANCE.trackClick(v);
      }
    });
  }
}
