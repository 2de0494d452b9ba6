/*
 * Shows one skill's history as a chart inside a tab. The SkillsBean comes from the fragment
 * arguments, its name selects the request, and the returned values become chart points. Loading
 * starts in onCreate, before any view exists, so the response handlers store the result and only
 * redraw when getView is non-null, and onCreateView draws whatever state is current by then.
 * refreshView maps the two state fields to one visible view: the progress bar while loading, the
 * retry text after a failure, or the chart. The request's disposable is kept and disposed in
 * onDestroy.
 */
package com.liulishuo.overlord.corecourse.performance;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.ui.util.ColorUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.api.ProductivityApi;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.model.ProductivityModel;
import com.liulishuo.overlord.corecourse.model.ProductivitySkillModel;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.overlord.corecourse.wdget.PerformanceChartLayout;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PerformanceSkillFragment extends HandlerFragment {
    private ProductivityModel.SkillsBean skillBean;
    private ProductivitySkillModel skillData;

    /**
     * Together with skillData this gives three states: loading (null, false), failed (null, true)
     * and loaded (non-null).
     */
    private boolean loadFailed = false;

    private Disposable loadDisposable;

    private PerformanceChartLayout chartLayout;

    private ProgressBar progressBar;
    private TextView retryTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            skillBean = getArguments().getParcelable("performance_tab_skill_bean");
        }

        // A new request starts only when neither data nor a failure has been recorded.
        if (skillData == null && !loadFailed) {
            loadSkillData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                CourseResources.LayoutRes2.fragment_performance_main_chart,
                container,
                false);

        initChildViews(rootView);
        // The chart color is parsed from the bean's highlight string.
        chartLayout.setColor(ColorUtil.INSTANCE.parseColor(skillBean.getHighlight()));
        setupViews(rootView);
        // When tracking is switched on for this fragment, the view returned by the dispatcher is
        // used in place of rootView.
        return ThanosSwitch.INSTANCE.shouldTrack(this)
                ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.currentTime(),
                thanos_random_page_id_fragment_sakurajiang, rootView)
                : rootView;
    }

    /**
     * The disposable is captured in doOnSubscribe so onDestroy can dispose it, and results are
     * delivered on the Android main thread.
     */
    private void loadSkillData() {
        DWApi.getService(ProductivityApi.class).getSkillDetail(skillBean.getName())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        loadDisposable = d;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSkillData((ProductivitySkillModel) o);
                    }

                    public void handleSkillData(ProductivitySkillModel responseModel) {
                        loadFailed = false;
                        skillData = responseModel;
                        // The request may finish before onCreateView; in that case the stored
                        // state is drawn later by setupViews.
                        if (getView() != null) {
                            refreshView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CoreCourseLogger.logException(PerformanceSkillFragment.this, e, "request data failed");
                        // Clearing the data and setting the flag makes refreshView show the retry
                        // text.
                        skillData = null;
                        loadFailed = true;
                        if (getView() != null) {
                            refreshView();
                        }
                    }
                });
    }

    protected void setupViews(View rootView) {
        refreshView();
    }

    @Override
    public void onDestroy() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    private void refreshView() {
        // Everything is hidden first so exactly one of the three views ends up visible.
        progressBar.setVisibility(View.GONE);
        chartLayout.setVisibility(View.GONE);
        retryTextView.setVisibility(View.GONE);

        if (skillData == null) {
            if (loadFailed) {
                retryTextView.setVisibility(View.VISIBLE);
                retryTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is reset before refreshView so the progress bar shows at once,
                        // and only then is the new request started, whose disposable replaces the
                        // stored one.
                        skillData = null;
                        loadFailed = false;
                        refreshView();
                        loadSkillData();
                        BehaviorTracker.INSTANCE.reportClick(v);
                    }
                });

                return;
            } else {
                progressBar.setVisibility(View.VISIBLE);
                return;
            }
        }

        chartLayout.setVisibility(View.VISIBLE);
        List<PointF> points = new ArrayList<>();
        // Each value becomes a point with its index as x; for example, data 40, 55, 62 gives
        // (0,40), (1,55), (2,62).
        for (int i = 0; i < skillData.getData().size(); i++) {
            float value = skillData.getData().get(i);
            points.add(new PointF(i, value));
        }
        chartLayout.setKeyPoints(points);
    }

    private void initChildViews(View rootView) {
        chartLayout = rootView.findViewById(CourseResources.IdRes2.chart_layout);

        progressBar = rootView.findViewById(CourseResources.IdRes2.progressBar);
        retryTextView = rootView.findViewById(CourseResources.IdRes2.retry_tv);
    }
}
