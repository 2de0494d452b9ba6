/*
 * Fetches the placement-test status and, if a test is available, launches PTActivity with the
 * remaining chance count. Otherwise it shows the status message as a toast. The activity finishes
 * after either outcome and after a request error, so it never stays on screen.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.os.Bundle;

import com.liulishuo.lingodarwin.center.modal.ErrorObserver;
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.overlord.corecourse.api.PlacementTestApi;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.model.PTStatusResponseModel;

public class DispatchPTActivity extends BaseLMFragmentActivity {

    @Override
    protected void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        // Results are observed on the Android main thread, because the handlers show toasts, start
        // activities and finish.
        addDisposable(DWApi.getService(PlacementTestApi.class)
                .getPlacementStatus()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new SingleProgressTransformer<PTStatusResponseModel>(activity))
                .subscribeWith(new ErrorObserver<PTStatusResponseModel>() {
                    @Override
                    public void onSuccess(PTStatusResponseModel ptStatusRespone) {
                        handleStatus(ptStatusRespone);
                    }

                    public void handleStatus(PTStatusResponseModel ptStatusRespone) {
                        int remainPtChance = ptStatusRespone.getRemainPtChance();
                        if (!ptStatusRespone.isAvailable()) {
                            ToastUtil.showText(activity, ptStatusRespone.getStatus().getMessage());
                        } else {
                            PTActivity.launch(activity, remainPtChance);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finish();
                    }
                }));
    }

}
