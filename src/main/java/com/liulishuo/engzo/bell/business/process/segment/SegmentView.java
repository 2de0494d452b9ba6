/*
 * Contract for a view that renders one segment. It binds an episode and activity data, loads
 * assets with an optional preload flag, and toggles the loading and content states. It also
 * reports readiness, title and progress, and shows errors together with a retry action. It extends
 * RxManager and can be bound to a process callback.
 */
package com.liulishuo.engzo.bell.business.process.segment;

import com.liulishuo.engzo.bell.business.model.EpisodePayload;
import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData;
import com.liulishuo.engzo.bell.business.process.ProcessCallback;
import com.liulishuo.engzo.bell.proto.bell_course.PBAsset;
import com.liulishuo.lingodarwin.center.base.RxManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SegmentView extends RxManager {
    final class SegmentViewDefaults {
        /**
         * Default helper that reports no pending work for whatever view is passed in, without
         * inspecting it.
         */
        public static boolean hasPendingWork(SegmentView segmentView) {
            return false;
        }
    }

    void bindEpisode(EpisodePayload episodePayload);

    void bindActivityData(ActivityData activityData);

    void showError(Throwable throwable, Function0<Unit> retry);

    String title();

    String subtitle();

    boolean isActivityReady();

    void hideContent();

    void hideLoading();

    void showLoading();

    void loadAssets(List<PBAsset> assets, boolean preload);

    void updateProgress(int current, int total);

    void bindProcessCallback(ProcessCallback processCallback);
}
