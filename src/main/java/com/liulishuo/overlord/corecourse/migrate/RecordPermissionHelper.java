/*
 * Checks whether the microphone can actually record and, when it can't, guides the user toward the
 * permission settings. isAvailable probes by opening a short recording and reading from it, and it
 * leans toward true whenever the probe itself throws. showPermissionDialog picks its wording by
 * device maker. Its button hands off to openAppSettings, which tries settings screens until one
 * starts.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.liulishuo.overlord.corecourse.R;

public class RecordPermissionHelper {

    public static boolean isAvailable() {
        final int SAMPLE_RATE_IN_HZ = 16000;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;

        int frameSize = 0;
        // Minimum buffer size in bytes for 16 kHz mono 16-bit PCM, doubled before use; for
        // example, a minimum of 1280 becomes 2560.
        int bufferSize = AudioRecord.getMinBufferSize(
                SAMPLE_RATE_IN_HZ, channelConfig, AudioFormat.ENCODING_PCM_16BIT
        );
        bufferSize *= 2;

        if (-1 == bufferSize) {
            return true;
        }

        AudioRecord audio = null;
        try {
            audio = new AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize
            );

            if (audio.getState() == AudioRecord.STATE_INITIALIZED) {

                audio.startRecording();

                // The 30 ms pause gives the recorder time to capture samples before the read. The
                // read returns the number of shorts copied, or a negative error code.
                Thread.sleep(30);

                short[] buffer = new short[bufferSize];
                frameSize = audio.read(buffer, 0, buffer.length);

                audio.startRecording();
            } else {
                // An uninitialized recorder means no access on releases above LOLLIPOP (API 21),
                // that is API 22 and later, but counts as available on older releases.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    return false;
                } else {
                    return true;
                }
            }
            // The microphone is available only when at least one sample was read and the recorder
            // reports that it is recording.
            return frameSize > 0
                    && audio.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An exception during the probe counts as available, which leaves the user unblocked.
            // The finally block still releases the recorder.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            if (null != audio) {
                audio.release();
            }
        }
    }

    // 引导用户开启录音权限
    public static void showPermissionDialog(BaseLMFragmentActivity activity) {
        String manufacturer = Build.MANUFACTURER;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Manufacturer names are compared case-insensitively. For the first maker the button only
        // closes the dialog. The second branch and the default both open app settings and are
        // identical apart from being written separately.
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            builder.setTitle(R.string.request_record_permission)
                    .setMessage(R.string.request_record_permission_message_xiaomi)
                    .setNeutralButton(R.string.reqeust_record_permission_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                        }
                    });
        } else if ("meizu".equalsIgnoreCase(manufacturer)) {
            builder.setTitle(R.string.request_record_permission)
                    .setMessage(R.string.request_record_permission_message)
                    .setNeutralButton(R.string.reqeust_record_permission_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            openAppSettings(activity);
                        }
                    });
        } else {
            builder.setTitle(R.string.request_record_permission)
                    .setMessage(R.string.request_record_permission_message)
                    .setNeutralButton(R.string.reqeust_record_permission_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            openAppSettings(activity);
                        }
                    });
        }

        AlertDialog dialog = builder.create();
        // The dialog also closes on back or on a tap outside it, not only through its button.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    // Tries several settings screens in turn until one of them opens.
    private static void openAppSettings(BaseLMFragmentActivity activity) {
        // Each attempt throws when no activity matches the intent. The exception is caught so the
        // next attempt runs, and the first one that starts returns. If all three fail, nothing is
        // shown.
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.Settings$AppControlSettingsActivity");
            activity.startActivity(intent);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.applications.AppsCheckReadPermission");
            activity.startActivity(intent);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Last resort: the app-ops settings action with the default category.
            Intent intent = new Intent("android.settings.APP_OPS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivity(intent);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
