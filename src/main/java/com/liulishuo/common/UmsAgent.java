/*
 * Collects analytics events into a JSON batch file and hands finished batches to an upload
 * component. Callers post work to one background HandlerThread, where trackEvent wraps the
 * caller's fields with session and common fields and saveEvent appends the result to a cache file.
 * The first event in a file also writes a header of user_id, app_name and common_data. When a
 * batch is due, archiveFile closes the JSON, renames the file into the archive directory and
 * AgentConfig.triggerUpload is called. initAll must run first because it sets the paths,
 * commonData, config and session, and only its first call has effect.
 */
package com.liulishuo.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.liulishuo.brick.util.DubbingDraftStore;
import com.liulishuo.brick.util.FileUtil;
import com.liulishuo.brick.util.NetWorkHelper;
import com.liulishuo.common.net.CommonUtils;
import com.liulishuo.common.net.HttpResult;
import com.liulishuo.lingodarwin.app.AppLog;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UmsAgent {
    @SuppressFBWarnings(value = "MS_CANNOT_BE_FINAL")
    public static String userAgent = String.format("Ums/%s (%s;Android %s;)", "unknown", DubbingDraftStore.getModel(), DubbingDraftStore.getOsVersion());
    private AgentConfig config;
    /**
     * Device and app fields written into every batch header and every status request body. It is
     * null until initAll, so setImei and putCommonData do nothing before then.
     */
    private JSONObject commonData;
    private boolean isInit = false;
    /**
     * Writer on the current cache file. Null means the next saveEvent opens the file, creating it
     * if needed, and writes a new header.
     */
    private BufferedWriter writer = null;
    private File cacheFile = null;
    /**
     * Both this path and archiveDir are set by initAll under the app's files directory. A
     * non-empty cacheFileSuffix gives each agent its own file and directory, so agents do not
     * share batches.
     */
    private String cacheFilePath = "";
    private String archiveDir = "";
    private String sessionId = "";
    private String appName = "";
    private Application application = null;
    /**
     * Handler on the "UmsAgent" thread. The shown callers post every tracked event here, so events
     * are appended one at a time in posting order.
     */
    private final Handler mHandler;
    /**
     * Set when the writer is opened, not on each flush, so the timed-upload check measures the age
     * of the current batch file.
     */
    private long lastFlushTime = 0L;
    private String mUserId = "";
    private boolean debug = false;
    /**
     * Per-session counter written as "sn" in each payload; refreshSessionId resets it to 0.
     */
    private long sequence = 0L;

    /**
     * Copied from the policy in initAll. UmsTracker drops events while it is true, and a stopped
     * agent also skips the client_init event.
     */
    static boolean isStop = false;

    AgentConfig getConfig() {
        return this.config;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public void setDebug(boolean isDebug) {
        this.debug = isDebug;
    }

    public synchronized String getUserId() {
        return this.mUserId;
    }

    public synchronized void setUserId(String id) {
        this.mUserId = id;
    }

    /**
     * Stores the value under "imei" in commonData. It reaches the server only in the headers of
     * batch files started afterwards and in later status requests.
     */
    public synchronized void setImei(String imei) {
        try {
           if (this.commonData != null) {
               this.commonData.put("imei", imei);
           }
        } catch (Exception e1) {
            AppLog.e("UMS.UMSAGENT", e1.toString(), e1);
        }
    }

    /**
     * A later put replaces an earlier value for the same key. As with setImei, only batch files
     * begun after the call carry it.
     */
    public synchronized void putCommonData(String key, String value) {
        try {
            if (this.commonData != null) {
                this.commonData.put(key, value);
            }
        } catch (Exception e1) {
            AppLog.e("UMS.UMSAGENT", e1.toString(), e1);
        }
    }

    Handler getHandler() {
        return this.mHandler;
    }

    public static UmsAgent getInstance() {
        return UmsAgentHolder.instance;
    }

    /**
     * Starts the background thread when the holder class first creates the singleton; nothing in
     * this class quits that thread.
     */
    private UmsAgent() {
        HandlerThread thread = new HandlerThread("UmsAgent");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    @SuppressFBWarnings(value = "RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    private void saveEvent(JSONObject jsonObject, boolean flush, boolean immediately) {
        try {
            if (this.writer == null) {
                File dir = new File(this.archiveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                this.cacheFile = new File(this.cacheFilePath);
                // A leftover file already at the size limit is closed out as its own batch before
                // a new one is started.
                if (this.cacheFile.exists() && this.cacheFile.length() >= 51200L) {
                    archiveFile(this.cacheFile);
                }
                // A successful archive renames the cache file away, so a fresh empty file is
                // created here.
                if (!this.cacheFile.exists()) {
                    this.cacheFile.createNewFile();
                }
                this.writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.cacheFile, true), Charset.defaultCharset()));
                this.lastFlushTime = System.currentTimeMillis();
            }
            long fileLength = this.cacheFile.length();
            // An empty file gets the header and the opening of batch_data. The header is flushed
            // at once, so the file length becomes nonzero and later events take the comma branch.
            if (fileLength == 0L) {
                this.writer.write("{");
                this.writer.write("\"user_id\":\"" + getUserId() + "\",");
                this.writer.write("\"app_name\":\"" + UmsAgent.this.appName + "\",");
                this.writer.write("\"common_data\":");
                this.writer.write(commonData.toString());
                this.writer.write(",");
                this.writer.write("\"batch_data\":[");
                this.writer.write(jsonObject.toString());
                this.writer.flush();
                AppLog.d("UMS.UMSAGENT", "SaveInfo.createFile ");
            } else {
                // Events after the first are comma-separated. Without flush they may stay in the
                // writer's buffer until a later flush or close.
                this.writer.write(",");
                this.writer.write(jsonObject.toString());
                if (flush) {
                    this.writer.flush();
                }
                AppLog.d("UMS.UMSAGENT", "SaveInfo.flush fileLength=" + fileLength);
            }
            // The batch is closed when the caller asks for it, when the file has reached 51200
            // bytes, or when timed upload is on and the policy interval has passed since the
            // writer opened. For example, with a 60000 ms interval and a writer opened 61000 ms
            // ago, this event triggers archiving.
            if (immediately || fileLength >= 51200L
                || (this.config.isTimedUploadEnabled() && System.currentTimeMillis() - this.lastFlushTime > this.config.getPolicy().getUploadInterval())) {
                this.writer.flush();
                this.writer.close();
                // The writer and file are dropped and an upload triggered only when archiving
                // returns true. After that, the next event starts a new batch.
                if (this.archiveFile(this.cacheFile)) {
                    this.writer = null;
                    this.cacheFile = null;
                    this.config.triggerUpload();
                }
            }
        } catch (Throwable e1) {
            // Any failure deletes the whole current batch file and resets state, so the next event
            // begins a fresh file with a new header.
            AppLog.e("UMS.UMSAGENT", e1.getMessage(), e1);
            FileUtil.delete(this.cacheFile);
            this.writer = null;
            this.cacheFile = null;
        }
    }

    /**
     * Renames the file into archiveDir under the current time in milliseconds. Returns false only
     * when the rename fails. On an exception the file is deleted and true is still returned.
     */
    private boolean archiveFile(File file) {
        boolean result = true;
        try {
            // close the batch_data array and the root object before moving the file into the archive dir
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            try {
                randomAccessFile.seek(file.length());
                randomAccessFile.write("]".getBytes(Charset.defaultCharset()));
                // Seeks to the new end so that "}" lands after the "]" just written.
                randomAccessFile.seek(file.length());
                randomAccessFile.write("}".getBytes(Charset.defaultCharset()));
            } finally {
                randomAccessFile.close();
            }
            result = file.renameTo(new File(this.archiveDir + File.separator + System.currentTimeMillis()));
            if (result) {
                AppLog.d("UMS.UMSAGENT", "ArchiveFile.Success");
            } else {
                AppLog.d("UMS.UMSAGENT", "ArchiveFile.Failed");
            }
        } catch (Exception e1) {
            FileUtil.delete(file);
            AppLog.e("UMS.UMSAGENT", "ArchiveFile.error", e1);
        }
        return result;
    }

    /**
     * Returns true when a new session was started. The id has the form seconds.random; for
     * example, at 12345678 ms with random 482913 it is "12345.482913".
     */
    private synchronized boolean refreshSessionId(Context context) {
        long time = getSessionSaveTime(context);
        // keep the current session if it was saved within the last 30 seconds
        if (!TextUtils.isEmpty(sessionId) && System.currentTimeMillis() - time <= 30000L) {
            return false;
        }
        sessionId = String.format("%s.%d", System.currentTimeMillis() / 1000, randomInRange(100000, 999999));
        sequence = 0L;
        saveSessionTime(context);
        AppLog.d("UMS.UMSAGENT", "new SessionId =" + this.sessionId);
        return true;
    }

    /**
     * Rounds a uniform value in [min, max), so both ends can occur, each with about half the
     * chance of an inner value. For 100000 to 999999 the result always has six digits.
     */
    private int randomInRange(int min, int max) {
        return (int)Math.round(Math.random() * (max - min) + min);
    }

    /**
     * Returns 0 when no time was saved, which makes any stored session look expired.
     */
    private long getSessionSaveTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ums_session_id_savetime", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("session_save_time", 0L);
    }

    /**
     * Written on session start and on pause, so a resume within 30 seconds of pausing keeps the
     * same session id. apply writes asynchronously.
     */
    private void saveSessionTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ums_session_id_savetime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("session_save_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Adds the session, a random sign, timezone, time and network fields into js itself and
     * returns that same object. An exception stops adding fields, but js is still returned. needSn
     * is false for status requests, so they use no sequence number.
     */
    private JSONObject attachCommonFields(Context context, JSONObject js, boolean needSn) {
        try {
            js.put("session_id", sessionId);
            js.put("sign", UUID.randomUUID().toString());
            js.put("timezone", CommonUtils.getTimeZoneOffsetHours());
            js.put("time", CommonUtils.getTime());
            js.put("network", NetWorkHelper.getNetworkType(context).toInt());
            if (needSn){
                js.put("sn",nextSequence());
            }
        } catch (Exception e1) {
            AppLog.e("UMS.UMSAGENT", e1.getMessage(), e1);
        }
        return js;
    }

    /**
     * Returns the current value, then increments it, so the first event of a session gets sn 0. It
     * shares the monitor with refreshSessionId, so a reset cannot interleave with an increment.
     */
    private synchronized long nextSequence() {
        long ret = sequence;
        sequence++;
        return ret;
    }

    /**
     * Same as initAll with no cache suffix and no default host.
     */
    public void init(Application application, final String host, String appName, final String password, final String userId, String channel, final String deviceId, final String statusUrl) {
        initAll(application,host,appName,password, userId, channel, deviceId, statusUrl, null, null);
    }

    /**
     * isInit is set after commonData is built and before the leftover cache file is archived and
     * client_init is posted.
     */
    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void initAll(Application application, final String host, String appName, final String password, final String userId, String channel,
                     final String deviceId, final String statusUrl, String cacheFileSuffix, String defalutHost) {
        if (isInit){
            return;
        }
        this.application = application;
        // The session is started or kept before any event is written, so the first events carry a
        // session id.
        refreshSessionId(this.application);
        userAgent = String.format("Ums_%s/%s (%s;Android %s;)", appName, DubbingDraftStore.getVersionName(this.application), DubbingDraftStore.getModel(), DubbingDraftStore.getOsVersion());
        String basePath = this.application.getApplicationContext().getFilesDir().getPath() + File.separator;

        // With suffix "x", the paths become <files>/ums_x and <files>/ums_agent_cached_x.
        if (TextUtils.isEmpty(cacheFileSuffix)) {
            archiveDir = basePath + "ums";
            cacheFilePath = basePath + "ums_agent_cached";
        } else {
            archiveDir = basePath + "ums_" + cacheFileSuffix;
            cacheFilePath = basePath + "ums_agent_cached_" + cacheFileSuffix;
        }

        this.appName = appName;
        final String version = String.valueOf(DubbingDraftStore.getVersionCode(this.application));
        // Supplies AgentConfig with the host, the archive location and the request builders. These
        // methods read fields at call time, so later setUserId or putCommonData changes show up in
        // status requests.
        AgentEnv agentEnv = new AgentEnv() {
            @Override
            public String buildStatusUrl(HttpResult result) {
                UmsAgent agent = UmsAgent.getInstance();
                // An empty status URL yields an empty string instead of a query URL.
                if (TextUtils.isEmpty(statusUrl)) {
                    return "";
                }
                return String.format("%s?app_name=%s&uid=%s&status=%d&app_version=%s", statusUrl, agent.appName, agent.getUserId(), result.getStatus(),version);
            }

            @Override
            public Application getAppContext() {
                return UmsAgent.this.application;
            }

            @Override
            public JSONObject buildRequestBody() {
                JSONObject result = new JSONObject();
                try {
                    result.put("passwd", password);
                    result.put("user_id", UmsAgent.this.getUserId());
                    result.put("app_name", UmsAgent.this.appName);
                    result.put("common_data", commonData);
                    JSONArray batch_data = new JSONArray();
                    JSONObject json = new JSONObject();
                    // The status body holds one event of type "4" whose payload carries only the
                    // common fields, with no sn.
                    json.put("event_type", "4");
                    json.put("payload", attachCommonFields(UmsAgent.this.application, new JSONObject(), false));
                    batch_data.put(0,json);
                    result.put("batch_data", batch_data);
                } catch (JSONException e) {
                    AppLog.e("UMS.UMSAGENT", e.toString(), e);
                }
                return result;
            }

            @Override
            public String getHost() {
                return host;
            }

            @Override
            public String getArchiveDir() {
                return UmsAgent.this.archiveDir;
            }

            @Override
            public String getDefaultHost() {
                return defalutHost;
            }
        };
        this.config = new AgentConfig(agentEnv);
        // A blank userId falls back to the policy's default id.
        this.mUserId = TextUtils.isEmpty(userId) ? this.config.getPolicy().getDefaultUserId() : userId;
        this.isStop = this.config.getPolicy().isStopped();
        JSONObject cd = new JSONObject();
        try {
            cd.put("platform", "android");
            cd.put("device_id", deviceId);
            cd.put("device", DubbingDraftStore.getDeviceName());
            // The carrier is the SIM operator code when one is available and "unknown" otherwise.
            TelephonyManager manager = (TelephonyManager) this.application.getSystemService(Context.TELEPHONY_SERVICE);
            boolean ok = false;
            if (manager != null) {
                String carrier;
                carrier = manager.getSimOperator();
                if (carrier != null && carrier.length() > 0) {
                    cd.put("carrier", carrier);
                    ok = true;
                }
            }
            if (!ok){
                cd.put("carrier", "unknown");
            }
            cd.put("client_os", DubbingDraftStore.getOsVersion());
            WindowManager wm = (WindowManager) this.application.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            cd.put("resolution", String.format("%dx%d", metrics.widthPixels, metrics.heightPixels));
            // Diagonal in inches from pixels over dpi, rounded half-up to one decimal. For
            // example, 1080x1920 at 480 dpi gives sqrt(2.25^2 + 4^2) ≈ 4.589, stored as "4.6".
            String screenSize = Double.toString(Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2) + Math.pow(metrics.heightPixels / metrics.ydpi, 2)));
            cd.put("screen_size",Double.toString(new BigDecimal(screenSize).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()));
            cd.put("locale", Locale.getDefault().getLanguage());
            cd.put("app_version", version);
            cd.put("app_marketing_version", DubbingDraftStore.getVersionName(this.application));
            cd.put("language", CommonUtils.getLocaleDisplayName(this.application));
            cd.put("jailbroken", CommonUtils.isRoot() ? 1 : 0);
            cd.put("channel", channel);
            cd.put("notification",1);
            cd.put("abi", Build.CPU_ABI);
        } catch (Exception e1) {
            AppLog.e("UMS.UMSAGENT", e1.toString(), e1);
        }
        this.commonData = cd;
        this.isInit = true;
        // A non-empty cache file left by an earlier run is closed and archived, so it is uploaded
        // as its own batch instead of being appended to. This happens only when the archive
        // directory already exists.
        try {
            String dirPath = this.archiveDir;
            if (new File(dirPath).exists()) {
                String filePath = this.cacheFilePath;
                this.cacheFile = new File(filePath);
                if (this.cacheFile.exists() && this.cacheFile.length() > 0L) {
                    this.archiveFile(this.cacheFile);
                }
            }
        } catch (Exception e2) {
            AppLog.e("UMS.UMSAGENT", e2.getMessage(), e2);
        }

        if (!this.isStop){
            final Map<String,String> params = new HashMap<>();
            params.put("action", "client_init");
            Runnable initRunnable = new Runnable() {
                @Override
                public void run() {
                    // Posted to the handler thread, so the init event is written in order with
                    // later events.
                    getInstance().trackEvent("5", params, false, false);
                }
            };
            this.getHandler().post(initRunnable);
        }
    }

    /**
     * Session hooks called from UmsTracker.onResume and onPause.
     */
    void resumeSession(Context context){
        refreshSessionId(context);
    }
    void pauseSession(Context context) {
        saveSessionTime(context);
    }

    /**
     * The caller's params are copied, and the page fields override any same-named keys. An upload
     * is triggered after every page view.
     */
    void trackPageView(String pageName, String srcPageName, String category, String srcPageCategory, int srcPageDuration, Map<String,String> params) {
        try {
            Map<String,String> data;
            if (params != null) {
                data = new HashMap<>(params);
            } else {
                data = new HashMap<>();
            }
            data.put("page_name", pageName);
            data.put("category", category);
            data.put("src_page_name", srcPageName);
            data.put("src_page_duration", String.valueOf(srcPageDuration));
            data.put("action", "page_view");
            data.put("src_page_category", srcPageCategory);
            this.trackEvent("5", data,false, false);
            this.config.triggerUpload();
        } catch (Exception e1) {
            AppLog.e("UMS.UMSAGENT", e1.getMessage(), e1);
        }
    }

    void trackWakeUp() {
        try {
            Map<String,String> data = new HashMap<>();
            data.put("action", "client_wakeup");
            this.trackEvent("5", data,false, false);
        } catch (Exception e1) {
            AppLog.e("UMS.UMSAGENT", e1.getMessage(), e1);
        }
    }

    void trackSleep(String srcPageName,int srcPageDuration,String srcPageCategory) {
        try {
            Map<String,String> data = new HashMap<>();
            data.put("src_page_name", srcPageName);
            data.put("src_page_duration", String.valueOf(srcPageDuration));
            data.put("action", "client_sleep");
            data.put("src_page_category", srcPageCategory);
            // flush and immediately make this event close out and archive the current batch;
            // triggerUpload is then called again.
            this.trackEvent("5", data, true, true);
            this.config.triggerUpload();
        } catch (Exception e1) {
            AppLog.e("UMS.UMSAGENT", e1.getMessage(), e1);
        }
    }

    /**
     * params must be non-null. A null map or a JSON failure is logged and the event dropped. Every
     * payload built here gets an sn.
     */
    void trackEvent(String eventType, Map<String,String> params, boolean flush, boolean immediately) {
        try {
            JSONObject jsonObj = new JSONObject();
            for (Map.Entry<String, String> e : params.entrySet()) {
                jsonObj.put(e.getKey(), e.getValue());
            }
            JSONObject eventData = new JSONObject();
            eventData.put("event_type", eventType);
            eventData.put("payload", attachCommonFields(this.application, jsonObj, true));
            saveEvent(eventData, flush, immediately);
        } catch (Exception e1) {
            AppLog.e("UMS.UMSAGENT", e1.getMessage(), e1);
        }
    }

    private static class UmsAgentHolder {
        private static UmsAgent instance = new UmsAgent();
    }
}
