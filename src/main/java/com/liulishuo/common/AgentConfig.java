package com.liulishuo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.liulishuo.brick.util.FileUtil;
import com.liulishuo.brick.util.NetWorkHelper;
import com.liulishuo.common.net.CommonUtils;
import com.liulishuo.common.net.HttpResult;
import com.liulishuo.common.net.HttpUtils;
import com.liulishuo.lingodarwin.app.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * UmsAgent's upload side: its policy (default user id, upload interval) and the upload of the
 * archived event files. Each archive ({"user_id", "app_name", "common_data", "batch_data"}) is
 * sent in the env's request body (which adds the password) to the host, the default host when
 * the host cannot be reached; it is deleted once the server took it (status 0), and uploading
 * stops at the first file it did not take, keeping that file and the later ones for the next
 * trigger. The outcome of each request goes to the env's status address when there is one.
 */
class AgentConfig {
    private static final String TAG = "UMS.AGENTCONFIG";

    private final AgentEnv env;
    private final Policy policy;
    private final AtomicBoolean uploading = new AtomicBoolean(false);
    private final ExecutorService uploader = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "UmsUpload");
        thread.setDaemon(true);
        return thread;
    });

    AgentConfig(AgentEnv env) {
        this.env = env;
        this.policy = new Policy(env.getAppContext());
    }

    Policy getPolicy() {
        return policy;
    }

    /** Whether the cache file is archived once the policy's upload interval has passed. */
    boolean isTimedUploadEnabled() {
        return policy.getUploadInterval() > 0L;
    }

    /** Starts an upload of the archives unless one is running. */
    void triggerUpload() {
        if (!uploading.compareAndSet(false, true)) {
            return;
        }
        uploader.execute(() -> {
            try {
                uploadArchives();
            } finally {
                uploading.set(false);
            }
        });
    }

    void uploadArchives() {
        if (!NetWorkHelper.isNetworkAvailable(env.getAppContext())) {
            return;
        }
        List<String> paths = CommonUtils.listFilePaths(env.getArchiveDir());
        // Archives are named by the time they were made: oldest first.
        Collections.sort(paths);
        for (String path : paths) {
            JSONObject body;
            try {
                JSONObject archived = new JSONObject(CommonUtils.readFileToString(env.getAppContext(), path));
                body = env.buildRequestBody();
                Iterator<String> keys = archived.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    body.put(key, archived.get(key));
                }
            } catch (JSONException e) {
                // A broken archive can never be sent.
                AppLog.e(TAG, "unreadable archive " + path, e);
                FileUtil.delete(path);
                continue;
            } catch (Throwable e) {
                AppLog.e(TAG, "cannot read archive " + path, e);
                return;
            }
            HttpResult result = post(body.toString());
            String statusUrl = env.buildStatusUrl(result);
            if (!TextUtils.isEmpty(statusUrl)) {
                HttpUtils.sendGet(statusUrl);
            }
            if (result.getStatus() != 0) {
                AppLog.d(TAG, "upload stopped, status " + result.getStatus());
                return;
            }
            FileUtil.delete(path);
        }
    }

    private HttpResult post(String body) {
        HttpResult result = HttpUtils.postJson(env.getHost(), body);
        String defaultHost = env.getDefaultHost();
        if (result.getStatus() == -1 && !TextUtils.isEmpty(defaultHost)) {
            result = HttpUtils.postJson(defaultHost, body);
        }
        return result;
    }

    /**
     * The agent's policy. The default user id stands for the user until one signs in; it is kept
     * in the app's preferences so that it stays the same across starts.
     */
    static class Policy {
        private static final String PREFS = "ums_policy";
        private static final String KEY_DEFAULT_USER_ID = "default_user_id";
        /** The cache file is archived (and uploaded) at the latest this long after it was opened. */
        private static final long UPLOAD_INTERVAL_MILLIS = 5 * 60 * 1000L;

        private final SharedPreferences prefs;
        private String defaultUserId;

        Policy(Context context) {
            prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        synchronized String getDefaultUserId() {
            if (defaultUserId == null) {
                defaultUserId = prefs == null ? null : prefs.getString(KEY_DEFAULT_USER_ID, null);
                if (TextUtils.isEmpty(defaultUserId)) {
                    resetDefaultUserId(true);
                }
            }
            return defaultUserId;
        }

        /** A new default user id (after a sign-out), kept in the preferences when save is true. */
        synchronized String resetDefaultUserId(boolean save) {
            defaultUserId = UUID.randomUUID().toString();
            if (save && prefs != null) {
                prefs.edit().putString(KEY_DEFAULT_USER_ID, defaultUserId).apply();
            }
            return defaultUserId;
        }

        long getUploadInterval() {
            return UPLOAD_INTERVAL_MILLIS;
        }

        /** Tracking is never switched off here; no stop switch reaches the app. */
        boolean isStopped() {
            return false;
        }
    }
}
