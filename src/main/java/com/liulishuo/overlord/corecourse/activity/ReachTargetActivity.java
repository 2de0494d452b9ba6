/*
 * Shows the screen for a reached target level. It reads the target level and an update timestamp
 * from the launching intent, then plays a bundled video. Once the video is prepared, it starts
 * playback and puts the first fragment into the content layout. That fragment receives this
 * activity and a shared SpringSystem. The activity's public showNextFragment swaps in the second
 * fragment with a fade-in. A result for request code 1 with RESULT_OK closes the screen.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.fragment.ReachTargetFirstFragment;
import com.liulishuo.overlord.corecourse.fragment.ReachTargetSecondFragment;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

import kotlin.Pair;

public class ReachTargetActivity extends BaseLMFragmentActivity {
    /**
     * Read from the "target_level" extra, defaulting to 0. It is passed to both fragments.
     */
    private int targetLevel;
    /**
     * Timestamp in seconds, as the scaling to milliseconds in loadData2 shows.
     */
    private long updateDate;
    /**
     * Whole days from updateDate until now. It is passed to the second fragment and the analytics
     * context.
     */
    private int diffDay;
    private ScalableVideoView videoView;
    private SpringSystem springSystem;

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.cc_activity_reach_target;

    }

    @Override
    protected void loadData2(Bundle bundle) {
        super.loadData2(bundle);
        Intent intent = getIntent();
        // Both extras are read before initUmsContext, because their values become analytics
        // parameters.
        targetLevel = intent.getIntExtra("target_level", 0);
        updateDate = intent.getLongExtra("update_date", 0);
        // currentTimeMillis is in milliseconds, so the seconds value is scaled first; for example,
        // 1,700 s becomes 1,700,000 ms.
        diffDay = DateUtils.daysBetween((updateDate * 1000), System.currentTimeMillis());

        initUmsContext("cc", "reach_target",
                new Pair<>("target_level", Integer.toString(targetLevel)),
                new Pair<>("diff_day", Integer.toString(diffDay)));

        // Created once here and handed to the first fragment, so that fragment shares this spring
        // system.
        springSystem = SpringSystem.create();
    }

    @Override
    protected void initView() {
        super.initView();

        initVideoView();
        playBottleVideo();
    }

    private void initVideoView() {
        videoView = (ScalableVideoView) findViewById(CourseResources.IdRes2.video_view);
    }

    private void playBottleVideo() {
        try {
            videoView.setRawData(CourseResources.RawRes.bottle);
            // On completion, the view is hidden and its player released, so the video plays once
            // and the view is not reused.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    videoView.setVisibility(View.GONE);
                    videoView.release();
                }
            });

            // showCongratsFragment is called only from onPrepared, so the fragment appears as
            // playback starts rather than when the screen opens.
            videoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                    showCongratsFragment();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showCongratsFragment() {
        // This fragment receives the activity itself, which lets it later reach showNextFragment.
        ReachTargetFirstFragment fragment = ReachTargetFirstFragment.newInstance(this, springSystem, targetLevel, updateDate);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            transaction.replace(CourseResources.IdRes2.content_layout, fragment);
            transaction.commit();
        }
    }

    public void showNextFragment() {
        // The third argument is true only when targetLevel is 8.
        ReachTargetSecondFragment fragment = ReachTargetSecondFragment.newInstance(this, targetLevel, targetLevel == 8, diffDay);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An exit animation of 0 means only the incoming fragment fades in.
        transaction.setCustomAnimations(CourseResources.AnimRes.effect_fade_in, 0);
        if (fragment != null) {
            transaction.replace(CourseResources.IdRes2.content_layout, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void deliverActivityResult(int requestCode, int resultCode, Intent data) {
        super.deliverActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK closes the screen; other results just pass to the
        // base class.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            CoreCourseLogger.logWarn(this, "dz[modify target level finish!]");
            finish();
        }
    }
}
