/*
 * Fetches the level test results for the current course, maps them into a SparseArray keyed by
 * level sequence, and shows them as pages of a ViewPager with a page indicator. The page shown
 * first is the one for the level sequence passed in the intent. The mapping runs before the result
 * is moved to the main thread, and the adapter, pager and indicator are updated together only when
 * at least one result exists.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.adapter.LevelTestPagerAdapter;
import com.liulishuo.overlord.corecourse.api.LevelTestApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.ViewPagerIndicator;
import com.liulishuo.overlord.corecourse.model.LevelTestInfo;
import com.liulishuo.overlord.corecourse.model.LevelTestInfoList;
import com.liulishuo.overlord.corecourse.model.LevelTestResultModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class LevelTestCertificatesActivity extends BaseLMFragmentActivity {
    private ViewPager viewPager;
    private ViewPagerIndicator indicator;

    private LevelTestPagerAdapter adapter;
    /**
     * From the intent, defaulting to 0; it chooses the page shown first.
     */
    private int levelSeq;

    @Override
    protected int getLayoutId() {
        return R.layout.cc_activity_level_test_certificates;
    }

    @Override
    public int getStatusBarColorRes() {
        return R.color.level_test_dark;
    }

    @Override
    protected void loadData2(@Nullable Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        levelSeq = getIntent().getIntExtra("level_seq", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        findViews();
        initHeadView(R.id.head_view);
        adapter = new LevelTestPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Puts a 15 dp gap between pages.
        viewPager.setPageMargin(DensityUtil.dip2px(activity, 15f));
        loadCertificates();
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
    }

    private void loadCertificates() {
        LevelTestApi levelTestApi = DWApi.getService(LevelTestApi.class);
        addDisposable(levelTestApi.getLevelTestList(CCCourseManager.INSTANCE.getCourseId(), false)
                .map(new Function<LevelTestInfoList, SparseArray<LevelTestResultModel>>() {
                    @Override
                    public SparseArray<LevelTestResultModel> apply(LevelTestInfoList levelTestInfoList) throws Exception {
                        return toResultArray(levelTestInfoList);
                    }

                    private SparseArray<LevelTestResultModel> toResultArray(LevelTestInfoList list) {
                        // A null response or level list yields an empty array, which showResults
                        // ignores.
                        if (list == null || list.levels == null) {
                            return new SparseArray<>();
                        }

                        SparseArray<LevelTestResultModel> res = new SparseArray<>();
                        for (LevelTestInfo level : list.levels) {
                            LevelTestResultModel testResult = new LevelTestResultModel();
                            testResult.setSeq(level.seq);
                            testResult.setLevelId(level.id);
                            testResult.setResult(level.status);
                            testResult.setScore(level.score);
                            testResult.setCreatedAt(level.createdAt);
                            // Entries are keyed by seq, so a duplicate seq replaces the earlier
                            // entry.
                            res.put(level.seq, testResult);
                        }
                        return res;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressObserver<SparseArray<LevelTestResultModel>>(activity) {
                    @Override
                    public void onSuccess(SparseArray<LevelTestResultModel> res) {
                        super.onSuccess(res);
                        showResults(res);
                    }

                    private void showResults(@NonNull SparseArray<LevelTestResultModel> res) {
                        // With no results the pager and indicator are left untouched.
                        if (res.size() == 0) {
                            return ;
                        }

                        adapter.setLevelResults(res);
                        adapter.notifyDataSetChanged();
                        // The page is the position of levelSeq among the keys in ascending order,
                        // so with keys 1, 2 and 4 and a seq of 4 the pager opens on page 2.
                        viewPager.setCurrentItem(res.indexOfKey(levelSeq));
                        // The indicator is sized to the adapter's page count before it is bound,
                        // so it has one mark per page.
                        indicator.setIndicateNum(adapter.getCount());
                        indicator.bindViewPager(viewPager);
                    }
                }));
    }

    /**
     * Opens the screen for the given level sequence, which chooses the initial page.
     */
    public static void launch(Context context, int seq) {
        Intent intent = new Intent(context, LevelTestCertificatesActivity.class);
        intent.putExtra("level_seq", seq);
        context.startActivity(intent);
    }
}
