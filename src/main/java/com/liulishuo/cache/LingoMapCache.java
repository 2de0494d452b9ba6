/*
 * Keeps a JSON mapping in memory, backed by a private file, and serves values from it by key. init
 * starts one background handler thread and queues a load from the file. The first created activity
 * then queues a refresh that pulls JSON from the fetcher, swaps it in and writes it back. Both
 * jobs run on that one thread, so the initial load runs before any refresh queued after init
 * returns. get blocks callers until that first load has run, and buildUrl fills path placeholders
 * and query parameters into a URL.
 */
package com.liulishuo.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class LingoMapCache {

    /**
     * Set only by init, so scheduleSave called before init fails because this is still null.
     */
    private static Handler handler;

    /**
     * Starts empty and is replaced whole by loadMapping or saveMapping on the handler thread,
     * never changed in place, while get reads it from other threads.
     */
    private static JSONObject mappingJson = new JSONObject();

    /**
     * Opened exactly once, by loadMapping, whether the load succeeds or not; later refreshes do
     * not touch it.
     */
    private static CountDownLatch readyLatch = new CountDownLatch(1);

    private static File mappingFile;

    private static MappingFetcher fetcher;

    public interface MappingFetcher {
        String fetchJson();
    }

    public static void init(Application application) {
        mappingFile = new File(application.getDir("lingomap", Context.MODE_PRIVATE), "mapping");

        HandlerThread thread = new HandlerThread("LingoMapThread");
        thread.start();

        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A what of 1 loads from the file and 2 refreshes from the fetcher; any other code
                // is ignored.
                switch (msg.what) {
                    case 1:
                        LingoMapCache.loadMapping();
                        break;
                    case 2:
                        LingoMapCache.saveMapping();
                        break;
                }
            }
        };

        // 初始化时，直接从本地读取缓存数据
        handler.sendEmptyMessage(1);
        // 在应用生命周期内，适当进行数据更新
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private boolean firstCreate = true;
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (firstCreate) {
                // 仅第一个 activity onCreate 时进行 mapping 更新
                LingoMapCache.scheduleSave();
            }
            // Cleared after the first call, so later activities, including re-created ones, never
            // trigger another refresh.
            firstCreate = false;
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public static void scheduleSave() {
        handler.sendEmptyMessage(2);
    }

    public static <T> T get(String path) {
        try {
            // If the waiting thread is interrupted, the wait ends early and the lookup runs
            // against whatever mapping is current, possibly the empty one.
            readyLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            // The whole path is used as a single key. A missing key makes JSONObject throw, which
            // is caught below and turned into null.
            return (T) mappingJson.get(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean saveMapping() {
        boolean success = true;
        try {
            String json = fetcher.fetchJson();
            // Parsing comes before writing, so text that is not valid JSON leaves both the
            // in-memory mapping and the file unchanged. If only the write fails, memory already
            // holds the new mapping.
            mappingJson = new JSONObject(json);
            FileUtils.writeText(mappingFile, json);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    private static boolean loadMapping() {
        boolean success = true;
        try {
            String json = FileUtils.readText(mappingFile);
            // A missing or unreadable file throws here, which leaves the empty mapping in place.
            mappingJson = new JSONObject(json);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        readyLatch.countDown();
        return success;
    }

    public static String buildUrl(String url, Map<String, String> params) {
        if (url == null || params == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = new Uri.Builder()
                .scheme(uri.getScheme())
                .authority(uri.getAuthority())
                .encodedQuery(uri.getEncodedQuery())
                .fragment(uri.getFragment());
        // Copied so that removing consumed keys does not change the caller's map.
        params = new HashMap<>(params);
        List<String> pathSegments = uri.getPathSegments();
        for (String seg : pathSegments) {
            if (seg.startsWith(":")) {
                String key = seg.substring(1);
                String value = params.get(key);
                if (value != null) {
                    seg = value;
                    params.remove(key);
                }
            }
            builder.appendPath(seg);
        }
        // Leftover parameters follow the existing query in HashMap iteration order, which is not
        // fixed, and null values are skipped.
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value != null) {
                builder.appendQueryParameter(key, value);
            }
        }
        return builder.build().toString();
    }

}
