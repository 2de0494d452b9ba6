/*
 * Exposes the placement test to other modules as a Plugin whose API is a PtNavigator. init
 * installs the module singleton and the event bus and initializes the asset manager. The navigator
 * opens the entrance or result screens through intents carrying the presale entrance string, and
 * starts the exercise screen for a result. It clears or checks cached progress through a new
 * PtExerciseProvider per call. It also reports the current part from PTCacheManager's saved state.
 * Several methods only delegate to siblings: createStartIntent, startPt and onPtSkipped.
 */
package com.liulishuo.lingodarwin.pt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.liulishuo.plugin.Plugin;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner;
import com.liulishuo.lingodarwin.center.util.PrefsUtil;
import com.liulishuo.lingodarwin.course.assets.AssetManager2;
import com.liulishuo.lingodarwin.pt.activity.PtEntranceV2Activity;
import com.liulishuo.lingodarwin.pt.api.PtApi;
import com.liulishuo.lingodarwin.pt.api.PtNavigator;
import com.liulishuo.lingodarwin.pt.event.PTEventBridge;
import com.liulishuo.lingodarwin.pt.exercise.PTCacheManager;
import com.liulishuo.lingodarwin.pt.exercise.PTState;
import com.liulishuo.lingodarwin.pt.exercise.PtExerciseProvider;
import com.liulishuo.lingodarwin.pt.exercise.PtExerciseRepositoryKt;
import com.liulishuo.lingodarwin.pt.route.PTModule;
import com.liulishuo.lingodarwin.pt.route.PtLogger;
import com.liulishuo.lingodarwin.pt.exercise.PTExerciseActivity;
import com.liulishuo.overlord.corecourse.activity.PTEntranceActivity;
import com.liulishuo.overlord.corecourse.pt.PtResumeHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;

/**
 * {@link PTPlugin} 用于给其他业务提供一些接口
 * <p>
 * The entrance is the tree's {@code PTEntranceActivity} (corecourse's), which starts corecourse's
 * {@code PTActivity}; the test that the navigator starts is this folder's {@code PTExerciseActivity}.
 */
public class PTPlugin implements Plugin {
    @Override
    public Object getApi() {
        // Each call builds a new navigator; the anonymous class keeps no fields, so separate
        // instances behave the same.
        return createNavigator();
    }

    @Override
    public void init(Context context) {
        PTModule.setInstance(new PTModule(context));
        PTEventBridge.setEventBus(new AsyncTaskRunner());
        AssetManager2.companion.getInstance().init(context);
    }

    public PtNavigator createNavigator() {
        return new PtNavigator() {

            @Override
            public void openPlacementTest(Context context, String presaleEntrance) {
                Intent intent = new Intent(context, PTEntranceActivity.class);
                // The entrance string travels under the "pt_presale_entrance" extra;
                // buildPlacementTestIntent builds the same intent without starting it.
                intent.putExtra("pt_presale_entrance", presaleEntrance);
                context.startActivity(intent);
            }

            @Override
            public void openPlacementTestResult(Context context, String presaleEntrance) {
                Intent intent = new Intent(context, PtEntranceV2Activity.class);
                intent.putExtra("pt_presale_entrance", presaleEntrance);
                context.startActivity(intent);
            }

            @Override
            public void startPlacementTestFromFragment(Fragment caller, String presaleEntrance, int requestCode) {
                // Both exercise starters pass a fixed true as the second argument; only the
                // Activity form forwards forTracking.
                PTExerciseActivity.startForResultFromFragment(caller, true, presaleEntrance, requestCode);
            }

            @Override
            public boolean isPlacementTestAvailable() {
                // Answers only from the stored preference under this key, with no cache or network
                // lookup.
                return PrefsUtil.getInstance().getBoolean("key.pt.has_completed_local_pt");
            }

            @Override
            public Intent buildPlacementTestIntent(Context context, String presaleEntrance) {
                Intent intent = new Intent(context, PTEntranceActivity.class);
                intent.putExtra("pt_presale_entrance", presaleEntrance);
                return intent;
            }

            @Override
            public void startPlacementTestForResult(Activity caller, boolean forTracking, String presaleEntrance, int requestCode) {
                PTExerciseActivity.startForResult(caller, true, forTracking, presaleEntrance, requestCode);
            }

            @Override
            public void clearPlacementTestCache(Context context) {
                // subscribe() with no callbacks starts the clear and ignores its outcome, so
                // neither this method nor onPtSkipped gets a completion signal.
                new PtExerciseProvider(context)
                        .clearAll()
                        .subscribe();
            }

            @Override
            public Observable<Boolean> checkPlacementTestAvailable(Context context) {
                final PtExerciseProvider ptExerciseProvider = new PtExerciseProvider(context);
                // Each call creates a new provider and returns the repository's observable for it
                // unchanged.
                return PtExerciseRepositoryKt.getPTResumeAbleObservable(ptExerciseProvider);
            }

            @Override
            public Intent createStartIntent(Context context, String source) {
                return buildPlacementTestIntent(context, source);
            }

            @Override
            public void startPt(Activity activity, String source) {
                openPlacementTest(activity, source);
            }

            @Override
            public void onPtSkipped(Activity activity) {
                // A skipped test keeps no progress of its own.
                clearPlacementTestCache(activity);
            }

            @Override
            public boolean isInProgress() {
                // Answers from PtResumeHelper, not from the PTCacheManager state that
                // getCurrentPart reads.
                return PtResumeHelper.canResume();
            }

            // Not part of the interface, and only getCachedResults calls it. With no saved state
            // it returns "0" if the quit-twice flag is set, else "". During warm-up it returns the
            // part after the last one, so lastPart 2 gives "3". Any exception is logged and gives
            // "".
            public String getCurrentPart() {
                String result = "";
                try {
                    PTState state = PTCacheManager.getInstance().getPTState();

                    if (state == null) {
                        return PTCacheManager.getInstance().isQuitTwice() ? "0" : result;
                    }

                    if (state.isWarmUp()) {
                        // 说明当前在做 WarmUp，所以上一部分做完了
                        return String.valueOf(state.getLastPart() + 1);
                    } else {
                        // 做正式 PT 时
                        return String.valueOf(state.getPart());
                    }
                } catch (Exception e) {
                    PtLogger.error("PTCache", e, "get current part failed");
                    return result;
                }
            }

            @Override
            public List<JSONObject> getCachedResults() {
                try {
                    final List<JSONObject> list = new ArrayList<>();

                    String value = getCurrentPart();
                    // An empty part string means nothing to report, so the list stays empty; "3"
                    // yields one object with name "ptStatus" and value "3".
                    if (!TextUtils.isEmpty(value)) {
                        JSONObject extraStatus = new JSONObject();
                        extraStatus.put("name", "ptStatus");
                        extraStatus.put("value", value);
                        list.add(extraStatus);
                    }
                    PtLogger.info("PTPlugin", "pt progress is " + list.toString());
                    return list;
                } catch (Exception e) {
                    // JSONObject.put can throw JSONException; any failure here yields an empty
                    // list instead of propagating.
                    return new ArrayList<>();
                }
            }

            @Override
            public Observable<Void> skipPlacementTest() {
                // Looks up the PtApi service from DWApi on every call and returns its observable
                // unchanged.
                final PtApi pt = DWApi.getService(PtApi.class);
                return pt.skipPlacementTest();
            }
        };
    }
}
