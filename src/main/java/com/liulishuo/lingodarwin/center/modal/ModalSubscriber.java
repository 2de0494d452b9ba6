/*
 * Shows a loading dialog while an RxJava subscription runs and hides it when the stream completes
 * or fails. The dialog is built once in the constructor, and only when a context is given. onStart
 * shows it, and onCompleted or onError hides it. On error, unless toasts are suppressed, the
 * throwable is turned into a REST error model, its message is toasted, and the model goes to the
 * overridable onError(RestErrorModel) hook.
 */
package com.liulishuo.lingodarwin.center.modal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.ui.dialog.LoadingDialog;
import com.liulishuo.lingodarwin.ui.util.ActivityUtil;

import rx.Subscriber;

public class ModalSubscriber<T> extends Subscriber<T> {
    private static final String SUBSYSTEM_CATEGORY = "ModalSubscriber";

    /**
     * When true, onError skips both the toast and the model hook and only logs and hides the
     * dialog.
     */
    private boolean mNeedNoToast = false;
    private Dialog mProgressDialog = null;

    public ModalSubscriber(Context context) {
        this(context, true);
    }

    public ModalSubscriber(Context context, boolean cancellable) {
        this(context, cancellable, false);
    }

    /**
     * A null context leaves mProgressDialog null, so showing, hiding and listener calls become
     * no-ops apart from the warning logged by hideProgress.
     */
    public ModalSubscriber(Context context, boolean cancellable, boolean mNeedNoToast) {
        if (context != null) {
            Dialog dialog = LoadingDialog.FACTORY.create(context);
            dialog.setCancelable(cancellable);
            mProgressDialog = dialog;
        }
        this.mNeedNoToast = mNeedNoToast;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mProgressDialog != null) {
            mProgressDialog.setOnDismissListener(listener);
        }
    }

    @Override
    public void onNext(T t) {

    }

    private void showProgress() {
        Dialog dialog = mProgressDialog;
        if (dialog == null) {
            return;
        }
        dialog.show();
    }

    protected void hideProgress() {
        // The dialog is dismissed only if its activity is still valid, and the reference is
        // dropped either way, so any later call only logs the warning instead of dismissing twice.
        if (mProgressDialog != null && ActivityUtil.INSTANCE.isActivityValid(mProgressDialog.getContext())) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        } else {
            mProgressDialog = null;
            AppLogger.warn(SUBSYSTEM_CATEGORY, "hide Process but process is null");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgress();
    }

    @Override
    public void onError(Throwable e) {
        AppLogger.log(SUBSYSTEM_CATEGORY, e, "onError");
        hideProgress();
        if (!mNeedNoToast) {
            RetrofitErrorHelper.RestErrorModel errorModel = interceptError(e);
            if (errorModel != null) {
                ToastUtil.show(AppContext.getContext(), errorModel.error);
                // This resolves to the protected overload taking the model, not a recursive call,
                // so subclasses get the parsed error.
                onError(errorModel);
            }
        }
    }

    protected RetrofitErrorHelper.RestErrorModel interceptError(Throwable collectedError) {
        if (!RetrofitErrorHelper.shouldIgnore(collectedError)) {
            return RetrofitErrorHelper.toRestErrorModel(collectedError);
        }
        return null;
    }

    @Override
    public void onCompleted() {
        hideProgress();
    }

    /**
     * Empty by default; it is called only when toasts are enabled and interceptError returned a
     * model.
     */
    protected void onError(RetrofitErrorHelper.RestErrorModel restErrorModel) {

    }
}
