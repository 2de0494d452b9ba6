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

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

/**
 * Asks for the record-audio permission through Dexter and reports the outcome to a Callback. On
 * denial it also shows a snackbar with a settings button.
 */
public final class RecordPermissionRequester {
    private static transient /* synthetic */ boolean[] $jacocoData;

    private final Activity activity;

    public static abstract interface Callback {
        public abstract void onGranted();
        public abstract void onDenied();
    }

    public static final /* synthetic */ Activity access$getActivity$p(RecordPermissionRequester $this) {
        boolean[] probes = $jacocoInit();
        Activity activity = $this.activity;
        probes[5] = true;
        return activity;
    }

    public RecordPermissionRequester(Activity activity) {
        boolean[] probes = $jacocoInit();
        this.activity = activity;
        probes[4] = true;
    }

    /**
     * The callback may be null. The check still runs, and on denial the snackbar still appears.
     */
    public final void startWithCheckPermission(Callback callback) {
        boolean[] probes = $jacocoInit();
        DexterBuilder.Permission permission = Dexter.withActivity(activity);
        probes[0] = true;
        DexterBuilder.SinglePermissionListener permissionListener = permission.withPermission("android.permission.RECORD_AUDIO");
        probes[1] = true;
        DexterBuilder builder = permissionListener.withListener(new StartPermissionListener(this, callback));
        probes[2] = true;
        builder.check();
        probes[3] = true;
    }

    /**
     * Listener for this single permission check. Both handlers skip the callback when it is null.
     */
    public static final class StartPermissionListener extends BasePermissionListener {
        private static transient /* synthetic */ boolean[] $jacocoData;
        final /* synthetic */ RecordPermissionRequester this$0;
        final /* synthetic */ Callback callback;

        StartPermissionListener(RecordPermissionRequester requester, Callback callback) {
            super();
            boolean[] probes = $jacocoInit();
            this.this$0 = requester;
            this.callback = callback;
            probes[15] = true;
            probes[16] = true;
        }

        @Override
        public void onPermissionGranted(PermissionGrantedResponse response) {
            boolean[] probes = $jacocoInit();
            Callback callback = this.callback;
            if (callback != null) {
                callback.onGranted();
                probes[0] = true;
            } else {
                probes[1] = true;
            }
            probes[2] = true;
        }

        @Override
        public void onPermissionDenied(PermissionDeniedResponse response) {
            // The callback runs before the snackbar is built. If the activity is null,
            // IllegalArgumentException is thrown after the callback has already been told about
            // the denial.
            boolean[] probes = $jacocoInit();
            Callback callback = this.callback;
            if (callback != null) {
                callback.onDenied();
                probes[3] = true;
            } else {
                probes[4] = true;
            }
            Activity activity = RecordPermissionRequester.access$getActivity$p(this.this$0);
            if (activity == null) {
                probes[5] = true;
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            probes[6] = true;
            // The snackbar is anchored to the activity's root content view, so it needs an
            // attached layout.
            View contentView = activity.findViewById(android.R.id.content);
            probes[7] = true;
            Activity requesterActivity = RecordPermissionRequester.access$getActivity$p(this.this$0);
            if (requesterActivity == null) {
                probes[8] = true;
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            probes[9] = true;
            // The tip text and the button label both come from this module's string resources.
            String tips = requesterActivity.getString(R.string.alix_request_record_permission_tips);
            probes[10] = true;
            probes[11] = true;
            // Snackbar that offers to open the app settings.
            SnackbarOnDeniedPermissionListener.Builder withOpenSettingsButton = SnackbarOnDeniedPermissionListener.Builder.with(contentView, tips).withOpenSettingsButton(R.string.alix_action_grant);
            probes[12] = true;
            SnackbarOnDeniedPermissionListener snackbarListener = withOpenSettingsButton.build();
            probes[13] = true;
            // The same denial response is passed on so the snackbar listener can show its message
            // and the settings button.
            snackbarListener.onPermissionDenied(response);
            probes[14] = true;
        }

        private static /* synthetic */ boolean[] $jacocoInit() {
            boolean[] cached = $jacocoData;
            if (cached != null) {
                return cached;
            }
            boolean[] probes = Offline.getProbes(-5771121790170193044L, "com/liulishuo/alix/util/RecordPermissionRequester$startWithCheckPermission$1", 17);
            $jacocoData = probes;
            return probes;
        }
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(-5490929387538821576L, "com/liulishuo/alix/util/RecordPermissionRequester", 6);
        $jacocoData = probes;
        return probes;
    }
}
