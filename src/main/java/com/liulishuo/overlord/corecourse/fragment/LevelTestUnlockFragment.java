/*
 * Shows a prompt that a level test is unlocked and offers two choices: take the test now, or go to
 * unit switching. The four values from create are kept in fields. onCreateView inflates the
 * layout, binds the two buttons and two texts, then fills in the texts and click handlers, so
 * bindViews must run before setupContent or the view fields are still null. Each button starts its
 * target screen and then finishes the host activity.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.activity.LevelTestEnterActivity;
import com.liulishuo.overlord.corecourse.activity.UnitSwitchActivity;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class LevelTestUnlockFragment extends HandlerFragment {

    /**
     * Zero-based. The titles and the test screen receive it plus one, while the unit switch screen
     * receives it unchanged.
     */
    private int levelIndex;
    private int levelStatus;
    private String levelId;
    private int levelStudyTime;
    private Button nextTimeBtn;
    private Button startNowBtn;
    private TextView titleTv;
    private TextView subTitleTv;

    public static LevelTestUnlockFragment create(int levelIndex, int status, String levelId, int levelStudyTime) {
        LevelTestUnlockFragment fragment = new LevelTestUnlockFragment();
        fragment.levelIndex = levelIndex;
        fragment.levelStatus = status;
        fragment.levelId = levelId;
        fragment.levelStudyTime = levelStudyTime;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level_test_unlock, container, false);
        bindViews(view);
        setupContent();
        return ThanosSwitch.INSTANCE.isFragment(this)
                ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(
                this,
                ThanosConfig.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_fragment_sakurajiang,
                view
        ) : view;
    }

    private void bindViews(View view) {
        nextTimeBtn = view.findViewById(R.id.next_time_btn);
        startNowBtn = view.findViewById(R.id.start_now_btn);
        titleTv = view.findViewById(R.id.title_tv);
        subTitleTv = view.findViewById(R.id.sub_title_tv);
    }

    private void setupContent() {
        // Both resources are format patterns filled with the one-based level, so index 0 shows as
        // level 1 in the title and subtitle.
        String title = String.format(getString(R.string.level_test_unlock_level_title), levelIndex + 1);
        String subTitle = String.format(getString(R.string.level_test_unlock_level_sub_title), levelIndex + 1);
        titleTv.setText(title);
        subTitleTv.setText(subTitle);
        // The click is reported only after the navigation call has started the next screen and
        // finished the host activity.
        nextTimeBtn.setOnClickListener(v -> {
            openUnitSwitch();
            BehaviorTracker.INSTANCE.reportClick(v);
        });

        startNowBtn.setOnClickListener(v -> {
            openLevelTest();
            BehaviorTracker.INSTANCE.reportClick(v);
        });
    }

    /**
     * Sends status, the one-based sequence, the id and the study time to the test entry screen,
     * then finishes the host activity.
     */
    private void openLevelTest() {
        Intent intent = new Intent(activity, LevelTestEnterActivity.class);
        intent.putExtra("level_status", levelStatus);
        intent.putExtra("level_seq", levelIndex + 1);
        intent.putExtra("level_id", levelId);
        intent.putExtra("level_study_time", levelStudyTime);
        startActivity(intent);
        activity.finish();
    }

    /**
     * Passes the zero-based index under "level_index". openLevelTest instead sends the one-based
     * value under "level_seq".
     */
    private void openUnitSwitch() {
        Intent intent = new Intent(activity, UnitSwitchActivity.class);
        intent.putExtra("level_index", levelIndex);
        startActivity(intent);
        activity.finish();
    }
}
