package com.liulishuo.lingodarwin.pt.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;

/**
 * Placement test navigation and state queries offered to other modules, which depend only on this
 * interface.
 */
public interface PtNavigator {

    public void openPlacementTest(Context context, String source);

    /**
     * requestCode comes back with the result, so it must not clash with the caller's other request
     * codes.
     */
    public void startPlacementTestForResult(Activity activity, boolean isFromMyDarwin,
                                            String source, int requestCode);

    public void startPlacementTestFromFragment(Fragment fragment,
                                               String source, int requestCode);

    void openPlacementTestResult(Context context, String source);

    /**
     * 生成入口 intent
     *
     * @param context the context
     * @param source  来源字符串
     * @return intent
     */
    Intent buildPlacementTestIntent(Context context, String source);

    /** The intent that starts the placement test from [source] (the app's darwin://pt_start link). */
    Intent createStartIntent(Context context, String source);

    public Observable<Void> skipPlacementTest();

    public boolean isPlacementTestAvailable();

    public Observable<Boolean> checkPlacementTestAvailable(Context context);

    public List<JSONObject> getCachedResults();

    void clearPlacementTestCache(Context context);

    /** Starts the placement test from the given source. */
    void startPt(Activity activity, String source);

    /** Tells the placement test that the user skipped it (the road map's first entrance). */
    void onPtSkipped(Activity activity);

    /** True while a placement test is under way (the road map holds back its refresh meanwhile). */
    boolean isInProgress();
}
