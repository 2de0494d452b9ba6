/*
 * Lists the user's level test certificates in a three-column grid and keeps them current.
 * onCreateView registers a listener on LtEventBus under the id event.leveltest and starts loading.
 * The unlock info and the result list are fetched together, zipped into one CertificateData and
 * delivered on the main thread. There the adapter is built with one item per level, from 1 up to
 * the roadmap progress value, so that position equals level minus 1; both the fill loop and
 * callback rely on this. A later update_certificate event marks that level's item as passed in
 * place, and tapping an item with a positive result opens its detail screen.
 */
package com.liulishuo.lingodarwin.lt.certificate2;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.BaseFragment;
import com.liulishuo.lingodarwin.center.base.ItemListeners;
import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.lt.ResourceIds;
import com.liulishuo.lingodarwin.lt.activity.LevelTestCertificateDetailActivity;
import com.liulishuo.lingodarwin.lt.api.LevelTestApi;
import com.liulishuo.lingodarwin.lt.certificate.CertificateThumbnailAdapter;
import com.liulishuo.lingodarwin.lt.databinding.AbstractRecyclerBinding;
import com.liulishuo.lingodarwin.lt.event.LevelTestEvent;
import com.liulishuo.lingodarwin.lt.event.LtEventBus;
import com.liulishuo.lingodarwin.lt.model.LevelTestResultModel;
import com.liulishuo.lingodarwin.lt.model.LevelTestResultsListModel;
import com.liulishuo.lingodarwin.lt.model.LevelTestUnlockInfoModel;
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi;
import com.liulishuo.profile.api.CommercialPage;
import com.liulishuo.profile.api.NccNavigator;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class LevelTestFragment extends BaseFragment implements PriorityCallbackTask.TaskCallback {
    /**
     * Null until the first load delivers data; callback ignores events until then.
     */
    private CertificateThumbnailAdapter adapter;
    /**
     * Kept across view recreation; the null check in registerEventListener keeps registration to
     * one listener per fragment.
     */
    private PriorityCallbackTask eventListener;
    private AbstractRecyclerBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The listener is registered before loading starts, but update events that arrive before
        // the adapter exists are dropped by callback.
        registerEventListener();
        binding = DataBindingUtil.inflate(inflater, ResourceIds.LayoutIds.fragment_level_test_certificates, container, false);
        loadCertificates();

        final View view = binding.getRoot();
        return ThanosSwitch.INSTANCE.isFragment(this)
                ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this,
                ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang,
                view) : view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Puts the commercial page for the certificate screen into commercialContainer as a child
        // fragment; this needs the binding created in onCreateView.
        ServiceLocator.getService(NccNavigator.class).showCommercialPage(getChildFragmentManager(),
                binding.commercialContainer, CommercialPage.CERTIFICATE, 28);
    }

    private void registerEventListener() {
        if (eventListener != null) {
            return;
        }
        eventListener = new PriorityCallbackTask(this);
        LtEventBus.getBus().addTask("event.leveltest", eventListener);
    }

    private void loadCertificates() {
        LevelTestApi api = DWApi.create(LevelTestApi.class);
        // zip emits only after both requests have emitted, pairing the unlock info with the result
        // list; if either request fails, no CertificateData reaches onNext.
        Observable<CertificateData> levelTestResultsListObservable = Observable.zip(
                api.getUnlockInfo(),
                api.getLevelTestResults(),
                new Func2<LevelTestUnlockInfoModel, LevelTestResultsListModel, CertificateData>() {
                    @Override
                    public CertificateData call(LevelTestUnlockInfoModel
                                                        levelTestUnlockInfoModel,
                                                LevelTestResultsListModel
                                                        levelTestResultsListModel) {
                        return new CertificateData(levelTestResultsListModel,
                                levelTestUnlockInfoModel);
                    }
                });
        // Requests run on the network scheduler, and results are handled on the main thread, where
        // the RecyclerView may be touched.
        addSubscription(levelTestResultsListObservable.subscribeOn(Schedulers2.getNetworkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModalSubscriber<CertificateData>(requireContext()) {
                    @Override
                    public void onNext(CertificateData data) {
                        super.onNext(data);
                        int padding = DensityUtil.dip2px(requireContext(), 15.0F);
                        // A new adapter is built on each delivery and receives maxUnlockLevel from
                        // the unlock info.
                        adapter = new CertificateThumbnailAdapter(requireContext(), data
                                .unlockInfo.maxUnlockLevel);
                        adapter.setOnItemClickListener(new ItemListeners.OnItemClickListener2() {
                            @Override
                            public void onItemClick(int position) {
                                LevelTestResultModel resultModel = (LevelTestResultModel) adapter
                                        .getItem(position);
                                // Placeholder items made with LevelTestResultModel(level) keep
                                // result at 0, so only levels with a recorded result open
                                // LevelTestCertificateDetailActivity.
                                if (resultModel.result > 0) {
                                    LevelTestCertificateDetailActivity.start(requireContext(),
                                            resultModel);
                                }
                            }
                        });
                        binding.recyclerView.setAdapter(adapter);
                        binding.recyclerView.setLayoutManager(new GridLayoutManager(
                                requireContext(),
                                3));
                        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, recyclerView, state);
                                // Each cell gets the full padding on top and half of it on each
                                // side, so neighbouring cells sit about one padding apart. With
                                // padding 45 px, integer division gives 22 px per side and a 44 px
                                // gap.
                                outRect.top = padding;
                                outRect.left = padding / 2;
                                outRect.right = padding / 2;
                                outRect.bottom = 0;
                            }
                        });

                        LevelTestResultsListModel resultsListModel = data.results;
                        // When the list model or its results are null, nothing is added and the
                        // grid stays empty.
                        if (resultsListModel != null && resultsListModel.getResults() != null) {
                            // Results are indexed by level; if two results share a level, the
                            // later one in the list replaces the earlier.
                            SparseArray<LevelTestResultModel> results = new SparseArray<>();
                            for (LevelTestResultModel model : resultsListModel.getResults()) {
                                results.put(model.level, model);
                            }
                            // 没有结果的级别用空的结果占位
                            int value = ServiceLocator.getService(RoadMapApi.class).getProgressValue();
                            // Levels run from 1 up to and including the progress value, so the
                            // item for level i lands at position i - 1. Results above that value
                            // are not shown, and a value of 0 or less leaves the grid empty. For
                            // example, with value 3 and results for levels 1 and 3, the adapter
                            // holds result 1, a placeholder for level 2, and result 3.
                            for (int i = 1; i <= value; ++i) {
                                LevelTestResultModel model = results.get(i);
                                if (model != null) {
                                    adapter.add(model);
                                } else {
                                    adapter.add(new LevelTestResultModel(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    @Override
    public boolean callback(Task task) {
        if (task.getId().equals("event.leveltest")) {
            LevelTestEvent event = (LevelTestEvent) task;
            // Before the first load the adapter is null, and the event is ignored.
            if (adapter != null
                    && event.getAction().equals(LevelTestEvent.LevelTestAction.update_certificate)) {
                // Event levels are 1-based like the fill loop, so level 2 updates position 1.
                LevelTestResultModel model = (LevelTestResultModel) adapter.getItem(event.level - 1);
                if (model != null) {
                    model.createdAt = event.createdAt;
                    model.scoreLevel = event.scoreLevel;
                    // 6 equals LevelTestInfo.STATUS_PASSED and is positive, so the item becomes
                    // clickable after this change.
                    model.result = 6;
                    adapter.notifyItemChanged(event.level - 1);
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        LtEventBus.getBus().addTaskFirst("event.leveltest", eventListener);
        super.onDestroy();
    }

    /**
     * Holds the two zipped responses for one onNext call. unlockInfo supplies maxUnlockLevel, and
     * results supplies the per-level items.
     */
    private static class CertificateData {
        private LevelTestResultsListModel results;
        private LevelTestUnlockInfoModel unlockInfo;

        private CertificateData(LevelTestResultsListModel results, LevelTestUnlockInfoModel
                unlockInfo) {
            this.results = results;
            this.unlockInfo = unlockInfo;
        }
    }
}
