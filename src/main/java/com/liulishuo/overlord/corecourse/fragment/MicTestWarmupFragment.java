/*
 * Shows a warm-up screen whose continue button leads into the microphone test once recording is
 * allowed. A click is tracked, then the RECORD_AUDIO permission is checked: if it is granted,
 * goToMicTest runs at once, and if not, either the app's own permission dialog or a system request
 * through EasyPermissions is shown. A granted request comes back through
 * onRequestPermissionsResult and onPermissionsGranted to goToMicTest. goToMicTest checks recording
 * availability again before asking the host PTActivity for the transition screen.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.activity.PTActivity;
import com.liulishuo.overlord.corecourse.migrate.AppContext;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.migrate.RecordPermissionHelper;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 麦克风检测热身标签
 */
public class MicTestWarmupFragment extends HandlerFragment implements EasyPermissions.PermissionCallbacks {

    public static MicTestWarmupFragment newInstance() {
        return new MicTestWarmupFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUmsContext("pt", "pt_mictest_before");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medial_warmup_rest, container, false);

        view.findViewById(R.id.continue_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doUmsAction("click_mictest");

                if (!EasyPermissions.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
                    // shouldShowRequestPermissionRationale returns false both before the first
                    // request and after the user chose not to be asked again, so in those cases
                    // the app's dialog is shown rather than a system prompt; request code 1 is
                    // used only when a rationale is expected.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                        RecordPermissionHelper.showPermissionDialog(activity);
                    }
                    else {
                        EasyPermissions.requestPermissions(
                                MicTestWarmupFragment.this,
                                AppContext.getContext().getString(R.string.request_record_permission_message),
                                1,
                                Manifest.permission.RECORD_AUDIO
                        );
                    }
                }
                else {
                    goToMicTest();
                }
                // The click is reported whichever branch ran.
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

        // When the switch covers this fragment, the dispatcher's returned view is used; otherwise
        // the inflated view is returned unchanged.
        return ThanosSwitch.INSTANCE.isFragment(this) ?
                ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this,
                        ThanosConfig.INSTANCE.getMicroSecondTime(),
                        thanos_random_page_id_fragment_sakurajiang, view)
                : view;
    }

    /**
     * A granted permission alone is not enough: RecordPermissionHelper.isAvailable must also pass,
     * or the permission dialog is shown. The host must be a PTActivity, or the cast throws.
     */
    private void goToMicTest() {
        if (!RecordPermissionHelper.isAvailable()) {
            RecordPermissionHelper.showPermissionDialog(activity);
        }
        else {
            ((PTActivity) getActivity()).showTransitionFragment();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (perms.contains(Manifest.permission.RECORD_AUDIO)) {
            goToMicTest();
        }
    }

    /**
     * A denial leaves the learner on this screen; pressing continue again repeats the whole check.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
