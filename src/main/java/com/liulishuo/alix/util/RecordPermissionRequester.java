/*
 * Requests the RECORD_AUDIO runtime permission through Dexter and reports the outcome to an
 * optional callback. startWithCheckPermission builds a Dexter request for the stored activity and
 * attaches a StartPermissionListener, which forwards grant or denial to the callback. On denial
 * the listener also shows a snackbar over the activity's content view, with a button that opens
 * the app settings. The callback may be null; the activity must not be, or the denial path throws
 * after the callback has run.
 */
package com.liulishuo.alix.util;

import android.app.Activity;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;
import com.liulishuo.alix.R;

public final class RecordPermissionRequester {
    private final Activity activity;

    public static abstract interface Callback {
        public abstract void onGranted();
        public abstract void onDenied();
    }

    /**
     * Static accessor that lets the nested listener read the private activity field.
     */
    public static final /* synthetic */ Activity access$getActivity$p(RecordPermissionRequester $this) {
        return $this.activity;
    }

    public RecordPermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new listener, so results go only to the callback passed to that call.
     */
    public final void startWithCheckPermission(Callback callback) {
        DexterBuilder.Permission permission = Dexter.withActivity(activity);
        DexterBuilder.SinglePermissionListener permissionListener = permission.withPermission("android.permission.RECORD_AUDIO");
        DexterBuilder builder = permissionListener.withListener(new StartPermissionListener(this, callback));
        // check() only starts the request; the result arrives later on the listener rather than as
        // a return value.
        builder.check();
    }

    public static final class StartPermissionListener extends BasePermissionListener {
        final /* synthetic */ RecordPermissionRequester this$0;
        final /* synthetic */ Callback callback;

        StartPermissionListener(RecordPermissionRequester requester, Callback callback) {
            super();
            this.this$0 = requester;
            this.callback = callback;
        }

        @Override
        public void onPermissionGranted(PermissionGrantedResponse response) {
            Callback callback = this.callback;
            if (callback != null) {
                callback.onGranted();
            }
        }

        @Override
        public void onPermissionDenied(PermissionDeniedResponse response) {
            // The callback is told first, so it still runs even if the activity null check below
            // throws.
            Callback callback = this.callback;
            if (callback != null) {
                callback.onDenied();
            }
            Activity activity = RecordPermissionRequester.access$getActivity$p(this.this$0);
            if (activity == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            View contentView = activity.findViewById(android.R.id.content);
            Activity requesterActivity = RecordPermissionRequester.access$getActivity$p(this.this$0);
            if (requesterActivity == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            String tips = requesterActivity.getString(R.string.alix_request_record_permission_tips);
            // Snackbar that offers to open the app settings.
            SnackbarOnDeniedPermissionListener.Builder withOpenSettingsButton = SnackbarOnDeniedPermissionListener.Builder.with(contentView, tips).withOpenSettingsButton(R.string.alix_action_grant);
            SnackbarOnDeniedPermissionListener snackbarListener = withOpenSettingsButton.build();
            // Hands the same denial response to Dexter's snackbar listener, which shows the
            // snackbar.
            snackbarListener.onPermissionDenied(response);
        }
    }
}
