/*
 * Shows renewal packages from a Product handed in by the host activity, titled with total days and
 * days left. Tapping a package opens the order module's pay dialog. A successful order event tells
 * the activity to mark a pending auto-advance. The order listener is registered in onCreateView
 * and removed in onDestroyView, so it is active only while the view exists. Tapping the no-buy
 * text skips straight to the activity's waiting video.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.ItemListeners;
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.order.api.OrderApi;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.activity.CCVideoStudyGuideActivity;
import com.liulishuo.overlord.corecourse.adapter.goal.ProductAdapter;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.migrate.OrderSuccessEvent;
import com.liulishuo.overlord.corecourse.model.goal.Product;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import kotlin.Pair;

/**
 * Implements TaskCallback so that it can serve as the target of its own PriorityCallbackTask.
 */
public class ChooseProductFragment extends HandlerFragment implements PriorityCallbackTask.TaskCallback {
    public CCVideoStudyGuideActivity studyGuideActivity;
    private int totalDays;
    private int studiedDays;
    private Product product;

    private TextView titleTv;
    private RecyclerView productRv;
    private TextView noBuyTv;

    /**
     * A new task is created on every onCreateView. The same instance must be passed to
     * removeListener, which is why it is kept in a field.
     */
    public PriorityCallbackTask orderListener;

    public static ChooseProductFragment newInstance(CCVideoStudyGuideActivity activity,
            int totalDays, int studiedDays, Product product) {
        ChooseProductFragment fragment = new ChooseProductFragment();
        fragment.studyGuideActivity = activity;
        fragment.totalDays = totalDays;
        fragment.studiedDays = studiedDays;
        fragment.product = product;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_choose_product, container, false);
        bindViews(inflate);
        showProducts();

        initUmsContext("cc",
                "cc_renew_package");

        orderListener = new PriorityCallbackTask(this);
        // Registered under the key "OrderSuccessEvent", the same string that callback checks
        // against the task id.
        EventBus.getEventPool().addListener("OrderSuccessEvent", orderListener);

        return ThanosSwitch.INSTANCE.isFragment(this) ?
                ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, inflate) :
                inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the same key and object added in onCreateView, so events stop reaching
        // a fragment without a view.
        EventBus.getEventPool().removeListener("OrderSuccessEvent", orderListener);
    }

    private void bindViews(View container) {
        titleTv = container.findViewById(R.id.title_tv);
        productRv = container.findViewById(R.id.product_rv);
        noBuyTv = container.findViewById(R.id.no_buy_tv);
        noBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_not_renew");
                studyGuideActivity.showWaitingVideo();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    private void showProducts() {
        String planTitlePattern = studyGuideActivity.getString(
                R.string.cc_choose_product_title_format);
        // The second argument is days remaining: totalDays 90 and studiedDays 30 give 90 and 60.
        // If studiedDays exceeds totalDays, the value goes negative.
        String titleStr = String.format(planTitlePattern, totalDays, (totalDays - studiedDays));
        titleTv.setText(titleStr);

        ProductAdapter adapter = new ProductAdapter(studyGuideActivity);
        adapter.setItems(product.products);
        adapter.setOnItemClickListener(new ItemListeners.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Product.SingleProduct item = (Product.SingleProduct) adapter.getItem(position);
                String packageId = Integer.toString(item.id);
                doUmsAction("click_renew",
                        new Pair<>("package_id", packageId));
                OrderApi orderApi = ServiceLocator.get(
                        OrderApi.class);
                // Opens the pay dialog for the package id, hosted by this fragment, with the fixed
                // request code 10086.
                orderApi.showPayDialogFragment(ChooseProductFragment.this, item.id, 10086);
            }
        });
        productRv.setLayoutManager(new LinearLayoutManager(studyGuideActivity));
        productRv.setAdapter(adapter);
    }

    @Override
    public boolean callback(Task task) {
        // Only order-success tasks are handled, and only a successful order triggers the advance.
        // Every path returns false.
        if (task.getId().equals("OrderSuccessEvent")) {
            if (((OrderSuccessEvent) task).isSuccess()) {
                studyGuideActivity.markPendingAutoAdvance();
            }
        }
        return false;
    }
}
