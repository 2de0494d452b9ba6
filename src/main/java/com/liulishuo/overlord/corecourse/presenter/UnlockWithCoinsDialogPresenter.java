/*
 * Drives the coins unlock dialog. Each handler updates the view at once, then starts one model
 * request whose result arrives on the default scheduler and is tracked with addDisposable.
 * onUnlockClicked fetches coin unlocking info and shows either that info or the error.
 * onUnlockCancelled enables the unlock control and sends requestUnlock. It then shows the returned
 * model as locked, or hides the unlocking state on failure, and disables the control again
 * afterwards.
 */
package com.liulishuo.overlord.corecourse.presenter;

import androidx.annotation.NonNull;

import com.liulishuo.overlord.corecourse.contract.CoinsUnlockingContract;
import com.liulishuo.overlord.corecourse.migrate.BasePresenter;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.model.CoinsUnlockingModel;
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber;
import com.liulishuo.overlord.corecourse.vpmodel.UnlockWithCoinsDialogModel;

public class UnlockWithCoinsDialogPresenter extends BasePresenter<CoinsUnlockingContract.UnlockCoinsDialogView>
        implements CoinsUnlockingContract.UnlockCoinsDialogPresenterContract{

    private UnlockWithCoinsDialogModel model;

    public UnlockWithCoinsDialogPresenter(CoinsUnlockingContract.UnlockCoinsDialogView view, @NonNull UnlockWithCoinsDialogModel model) {
        super(view);
        this.model = model;
    }

    @Override
    public void onUnlockClicked() {
        // Loading is shown before the request starts. Only showCoinsUnlocked or showUnlockError
        // follows it here.
        getView().showUnlockLoading();
        addDisposable(model.fetchUnlockingCoinsInfo()
        .observeOn(SchedulerProvider.getDefaultScheduler())
        .subscribeWith(new ErrorHandlingSubscriber<CoinsUnlockingModel>() {
            @Override
            public void onSuccess(CoinsUnlockingModel coinsUnlockingModel) {
                showCoinsInfo(coinsUnlockingModel);
            }

            public void showCoinsInfo(CoinsUnlockingModel coinsUnlockingModel) {
                CoreCourseLogger.logInfo(UnlockWithCoinsDialogPresenter.class, "fetchUnlockingCoinsInfo: %s", coinsUnlockingModel);
                getView().showCoinsUnlocked(coinsUnlockingModel);
            }

            @Override
            public void onError(Throwable e) {
                // The error goes to the base handler first, is then logged, and is finally passed
                // to the view.
                super.onError(e);
                CoreCourseLogger.logException(UnlockWithCoinsDialogPresenter.class, e, "fetchUnlockingCoinsInfo error");
                getView().showUnlockError(e);
            }
        }));
    }

    @Override
    public void onUnlockCancelled() {
        // The control is enabled before the request starts. doFinally sets it back to false after
        // onSuccess or onError has run, and also when the subscription is disposed.
        getView().setUnlockEnabled(true);
        addDisposable(model.requestUnlock()
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        getView().setUnlockEnabled(false);
                    }
                })
                .subscribeWith(new ErrorHandlingSubscriber<CoinsUnlockingModel>() {
                    @Override
                    public void onSuccess(CoinsUnlockingModel coinsUnlockingModel) {
                        showUnlockResult(coinsUnlockingModel);
                    }

                    public void showUnlockResult(CoinsUnlockingModel coinsUnlockingModel) {
                        CoreCourseLogger.logInfo(UnlockWithCoinsDialogPresenter.class, "requestUnlock: %s", coinsUnlockingModel);
                        getView().showCoinsLocked(coinsUnlockingModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CoreCourseLogger.logException(UnlockWithCoinsDialogPresenter.class, e, "requestUnlock error");
                        // On failure no error is shown. The unlocking state is only hidden, and
                        // doFinally then disables the control.
                        getView().hideUnlocking();
                    }
                }));
    }
}
