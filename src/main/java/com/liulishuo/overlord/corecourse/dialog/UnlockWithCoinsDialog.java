/*
 * Bottom-sheet dialog that shows a coin price for unlocking a unit or a level test, driven by a
 * presenter it creates in onCreate and detaches in onDestroy. The presenter is called once the
 * views are bound and reports back through the view methods. showCoinsUnlocked fills the title,
 * balance, rate and button from a CoinsUnlockingModel, showCoinsLocked toasts, closes and passes
 * the model to the callback, and showUnlockError or hideUnlocking show a toast. Actions are
 * recorded through the dialog itself as action host, tagged with the source given to newInstance.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.contract.CoinsUnlockingContract;
import com.liulishuo.overlord.corecourse.migrate.UmsBottomSheetDialog;
import com.liulishuo.overlord.corecourse.model.CoinsUnlockingModel;
import com.liulishuo.overlord.corecourse.presenter.UnlockWithCoinsDialogPresenter;
import com.liulishuo.overlord.corecourse.vpmodel.UnlockWithCoinsDialogModel;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import kotlin.Pair;

public class UnlockWithCoinsDialog extends UmsBottomSheetDialog implements CoinsUnlockingContract.UnlockCoinsDialogView {
    private View loadingView;
    private TextView mTitleView;
    private TextView tvDesc;
    private TextView unlockText;
    private View unlockView;
    private TextView coinsText;
    private ImageView coinIcon;
    private UnlockCoinsCallback callback;
    private CoinsUnlockingContract.UnlockCoinsDialogPresenterContract presenter;
    /**
     * Starts as an empty model, so the field is never null before the presenter's first result
     * replaces it.
     */
    private CoinsUnlockingModel model = new CoinsUnlockingModel();

    public static UnlockWithCoinsDialog newInstance(String from) {
        UnlockWithCoinsDialog dialog = new UnlockWithCoinsDialog();
        // Attaches the caller's source as a "from" parameter to the dialog's recorded actions.
        dialog.initUmsContext("cc", "cc_unlock_with_coins_dialog", new Pair<>("from", from));
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because onCreateView calls into it.
        presenter = new UnlockWithCoinsDialogPresenter(this, new UnlockWithCoinsDialogModel());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(CourseResources.LayoutRes2.dialog_unlock_with_coins, container, false);

        initViews(view);
        // Called after initViews, so any view method the presenter triggers finds its fields
        // already bound.
        presenter.onUnlockClicked();
        if (ThanosSwitch.INSTANCE.isFragment(this)) {
            long startTime = ThanosConfig.INSTANCE.getMicroSecondTime();
            view = ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, startTime, thanos_random_page_id_fragment_sakurajiang, view);
        }
        return view;
    }

    private void initViews(View view) {
        loadingView = view.findViewById(CourseResources.IdRes2.view_loading);
        mTitleView = view.findViewById(CourseResources.IdRes2.tv_title);
        tvDesc = view.findViewById(CourseResources.IdRes2.tv_desc);
        coinsText = view.findViewById(CourseResources.IdRes2.tv_coins);
        unlockText = view.findViewById(CourseResources.IdRes2.tv_unlock);
        coinIcon = view.findViewById(CourseResources.IdRes2.iv_unlock_coin_icon);
        unlockView = view.findViewById(CourseResources.IdRes2.view_unlock);
        // showCoinsUnlocked enables this at full opacity or disables and dims it, depending on
        // whether the model is affordable.
        unlockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getComponent().doUmsAction("click_unlock");
                presenter.onUnlockCancelled();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
        view.findViewById(CourseResources.IdRes2.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getComponent().doUmsAction("click_close");
                // Closing here sends nothing to the callback; the callback is invoked only from
                // showCoinsLocked.
                UnlockWithCoinsDialog.this.dismiss();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    private void showUnitTitle() {
        // Reads this.model, so it must run after the field is replaced, and it needs unit to be
        // non-null.
        mTitleView.setText(getContext().getString(CourseResources.StringRes2.cc_unlock_unit_with_coins, model.unit.seq));
    }

    private void showLevelTestTitle() {
        // Needs levelTest to be non-null and follows the same ordering rule as showUnitTitle.
        mTitleView.setText(getContext().getString(CourseResources.StringRes2.cc_unlock_level_test_with_coins, model.levelTest.seq));
    }

    public void setCallback(UnlockCoinsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showUnlockLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUnlockEnabled(boolean enabled) {
        if (enabled) {
            unlockView.setEnabled(false);
            unlockView.setAlpha(0.5f);
        } else {
            unlockView.setEnabled(true);
            unlockView.setAlpha(1f);
        }
    }

    @Override
    public void showCoinsUnlocked(@NonNull CoinsUnlockingModel model) {
        // Tracking parameters come first, read from the incoming model. When both unit and
        // levelTest are set, target_id is added twice, with the level-test id added last.
        addCommonUmsParams(new Pair<>("type", String.valueOf(model.unlockingType)));
        addCommonUmsParams(new Pair<>("affordable", model.isAffordable() ? "1" : "0"));
        if (model.unit != null) {
            addCommonUmsParams(new Pair<>("target_id", model.unit.id));
        }

        if (model.levelTest != null) {
            addCommonUmsParams(new Pair<>("target_id", model.levelTest.id));
        }

        this.model = model;
        // Type 1 shows the unit title and type 2 the level-test title; any other value leaves the
        // title unchanged.
        switch (this.model.unlockingType) {
            case 1:
                showUnitTitle();
                break;
            case 2:
                showLevelTestTitle();
                break;
        }

        loadingView.setVisibility(View.GONE);
        coinsText.setText(String.valueOf(this.model.coinsTotal));
        tvDesc.setText(getContext().getString(CourseResources.StringRes2.cc_unlock_with_coins_per_star, this.model.coinsPerStar));

        // Affordable: the button shows the price, is enabled at full opacity, and the coin icon
        // appears. Otherwise it shows the not-enough-coins text, is disabled at half opacity, and
        // the icon is removed from layout (GONE).
        if (this.model.isAffordable()) {
            unlockText.setText(getContext().getString(CourseResources.StringRes2.cc_unlock_with_many_coins, model.coinsBilling));
            unlockView.setEnabled(true);
            unlockView.setAlpha(1f);
            coinIcon.setVisibility(View.VISIBLE);
        } else {
            unlockText.setText(CourseResources.StringRes2.cc_unlock_without_enough_coins);
            unlockView.setEnabled(false);
            unlockView.setAlpha(0.5f);
            coinIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUnlockError(Throwable error) {
        // The dialog closes on every error, so the user cannot retry from it.
        dismiss();
        ToastUtil.showText(getContext(), RetrofitErrorHelper.parse(error).error);
    }

    @Override
    public void showCoinsLocked(@NonNull CoinsUnlockingModel model) {
        // Order is toast, close, then callback; the callback receives the model passed in here,
        // not the stored field.
        ToastUtil.showResText(getContext(), CourseResources.StringRes2.cc_unlock_with_coins_success);
        dismiss();
        if (callback != null) {
            callback.onUnlocked(model);
        }
    }

    @Override
    public void hideUnlocking() {
        // Unlike showUnlockError, this leaves the dialog open.
        ToastUtil.showResText(getContext(), CourseResources.StringRes2.cc_unlock_with_coins_failed);
    }

    @Override
    public UmsActionHost getComponent() {
        // The dialog is its own action host, so the doUmsAction calls above record with the
        // context set in newInstance.
        return this;
    }

    /**
     * Receives a model only from showCoinsLocked.
     */
    public interface UnlockCoinsCallback {
        void onUnlocked(CoinsUnlockingModel model);
    }
}
