/*
 * Shows the user's past placement-test results as a vertical list fetched from
 * PlacementTestApi.getResultHistory. initView builds the adapter and RecyclerView first and then
 * subscribes to the request. The success callback runs on the main thread and either shows an
 * empty-state text or fills the list. It also wires item clicks to PTResultActivity.start. The
 * subscription is registered through addDisposable, and setupView sets the tracking context used
 * by the doUmsAction calls.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.ItemListeners;
import com.liulishuo.lingodarwin.center.modal.ErrorObserver;
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.overlord.corecourse.adapter.PTHistoryAdapter;
import com.liulishuo.overlord.corecourse.api.PlacementTestApi;
import com.liulishuo.overlord.corecourse.CourseResources.IdRes;
import com.liulishuo.overlord.corecourse.CourseResources.LayoutRes;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.model.PTHistoryModel;
import com.liulishuo.overlord.corecourse.model.PTResultEntityModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PTHistoryActivity extends BaseLMFragmentActivity {
    private PTHistoryAdapter historyAdapter;

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        // The category and page names set here are the context for this screen's click_back and
        // click_history_detail actions.
        initUmsContext("pt", "pt_detail_history");
    }

    @Override
    protected void closeActivity() {
        // The back click is logged before the base class closes the screen, so the action is
        // recorded while the context is still in place.
        doUmsAction("click_back");
        super.closeActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        initHeadView(IdRes.head_view);
        // The adapter is attached to the RecyclerView before the request starts, so the success
        // callback only has to hand it items.
        historyAdapter = new PTHistoryAdapter(activity);
        final RecyclerView recyclerView = (RecyclerView) findViewById(IdRes.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(historyAdapter);
        // The request result is moved to the main thread before the progress transformer and
        // observer touch any views. The disposable goes to the base class through addDisposable.
        addDisposable(
                DWApi.getService(PlacementTestApi.class)
                        .getResultHistory()
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(new SingleProgressTransformer<PTHistoryModel>(activity))
                        .subscribeWith(new ErrorObserver<PTHistoryModel>() {
                            @Override
                            public void onSuccess(PTHistoryModel pTHistoryModel) {
                                showHistory(pTHistoryModel);
                            }

                            public void showHistory(PTHistoryModel pTHistoryModel) {
                                // An empty result list (size 0) shows the no-history text and
                                // hides the list. Otherwise the list is shown, filled with the
                                // results and refreshed with notifyDataSetChanged.
                                if (pTHistoryModel.getPtResults().size() <= 0) {
                                    findViewById(IdRes.no_history_tv)
                                            .setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    findViewById(IdRes.no_history_tv).setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    historyAdapter.setItems(pTHistoryModel.getPtResults());
                                    historyAdapter.notifyDataSetChanged();
                                }
                                // The listener is set in both branches. A click looks up the item
                                // at its adapter position and casts it to PTResultEntityModel. It
                                // then passes that item and the item's own next action to
                                // PTResultActivity.start.
                                historyAdapter.setItemClickListener(new ItemListeners.ItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        doUmsAction("click_history_detail");
                                        PTResultActivity
                                                .start(
                                                        activity, (PTResultEntityModel) historyAdapter.getItem(position),
                                                        ((PTResultEntityModel) historyAdapter.getItem(position))
                                                                .getNextAction()
                                                );
                                    }
                                });
                            }
                        })
        );
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.cc_activity_pt_history;
    }
}
