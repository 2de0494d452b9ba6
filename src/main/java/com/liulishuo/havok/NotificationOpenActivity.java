/*
 * Short-lived screen opened from a push notification. It takes a Base64 options payload from the
 * launching intent, decodes it as UTF-8 and, when the result is non-empty, hands it to the
 * callback registered through HavokManager.setupOnMainProcess before finishing. Each lifecycle
 * method also reports to ActivityListenerRegistry with a page id made in onCreate, calling it
 * before or after super as the inline notes say.
 */
package com.liulishuo.havok;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.liulishuo.thanossdk.ActivityListenerRegistry;
import com.liulishuo.thanossdk.utils.ThanosConfig;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class NotificationOpenActivity extends Activity {
    private static final String TAG = "NotificationOpenActivity";
    
    public String thanos_random_page_id_activity_sakurajiang;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {        // 添加在super调用之前
        // The id joins the local class name, this object's hash code and a random UUID, so two
        // instances of the activity get different ids.
        thanos_random_page_id_activity_sakurajiang = getLocalClassName() + "#" + hashCode() + "#" + UUID.randomUUID().toString();

        ActivityListenerRegistry.INSTANCE.onActivityCreated(this, ThanosConfig.INSTANCE.currentTimeMillis(), thanos_random_page_id_activity_sakurajiang);

        super.onCreate(savedInstanceState);


        String options = getOptionsFromIntent(getIntent());
        if(isValid(options)) {
            Logger.debug(TAG, "onCreate NotificationOpenActivity " + " options[" + options + "]");
            // getInstance can build the default manager if none exists; without a prior setup the
            // listener is null and the click is dropped.
            HavokCallback listener = HavokManager.getInstance().getListener();
            if (listener != null) {
                listener.onNotificationClicked(options);
            }
        }

        // Reached whether or not options were found or delivered, so the activity closes once the
        // intent has been handled.
        finish();
    }

    private String getOptionsFromIntent(Intent intent) {
        String optionsOrigin = null;
        try {
            optionsOrigin = getEncodedOptionsFromIntent(intent);
            Logger.debug(TAG, "optionsOrigin " + optionsOrigin);
            if(optionsOrigin == null) return null;
            // Malformed Base64 or a decoding error lands in the catch and yields null; for example
            // "aGk=" decodes to "hi".
            byte[] optionBytes = Base64.decode(optionsOrigin, Base64.DEFAULT);
            // StandardCharsets is used only from API 19 on; older levels look up the charset by
            // name.
            return Build.VERSION.SDK_INT >= 19 ? new String(optionBytes, StandardCharsets.UTF_8) : new String(optionBytes, "UTF-8");
        } catch (Exception e) {
            Logger.error(TAG, "getOptionsFromIntent failed for ", e);
            return null;
        }
    }

    private String getEncodedOptionsFromIntent(Intent intent) {
        Logger.debug(TAG, "getEncodedOptionsFromIntent");

        if (intent == null) return null;
        // Extras take priority: a non-null "options" extra is returned even when it is empty, and
        // the URI is then not checked.
        if (intent.getExtras() != null && intent.getExtras().getString("options") != null) {
            String options = intent.getExtras().getString("options");
            if (options != null) {
                return options;
            }
        }
        if (intent.getData() == null) return null;
        if (intent.getData().getScheme() == null) return null;
        // The URI route needs an exact, case-sensitive havok scheme and reads its options query
        // parameter, which gives null when that parameter is absent.
        if (!intent.getData().getScheme().equals("havok")) return null;

        return intent.getData().getQueryParameter("options");
    }

    private boolean isValid(String options) {
        return !TextUtils.isEmpty(options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityListenerRegistry.INSTANCE.onActivityDestroyed(this, ThanosConfig.INSTANCE.currentTimeMillis(), thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityListenerRegistry.INSTANCE.onActivityPaused(this, ThanosConfig.INSTANCE.currentTimeMillis(), thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onRestart() {            // 添加在super调用之前
        ActivityListenerRegistry.INSTANCE.onActivityRestarted(this, ThanosConfig.INSTANCE.currentTimeMillis(), thanos_random_page_id_activity_sakurajiang);
        super.onRestart();
    }

    @Override
    protected void onResume() {            // 添加在super调用之后
        super.onResume();
        ActivityListenerRegistry.INSTANCE.onActivityResumed(this, ThanosConfig.INSTANCE.currentTimeMillis(), thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onStop() {            // 添加在super调用之后
        super.onStop();
        ActivityListenerRegistry.INSTANCE.onActivityStopped(this, ThanosConfig.INSTANCE.currentTimeMillis(), thanos_random_page_id_activity_sakurajiang);
    }
}
