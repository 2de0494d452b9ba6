/*
 * Sets up crash handling for the app. init installs a process-wide uncaught-exception handler,
 * configures Bugly's CrashReport with a channel, crash callbacks and an upload-process choice,
 * starts the native crash handler and registers three CrashMonitor listeners. An uncaught
 * exception starts an async report task, is logged and is written to a crash log file, where only
 * the newest few files are kept; the process then either passes the exception to the earlier
 * handler or kills itself. The static appContext and defaultHandler are set only by init, so init
 * must run before the other methods.
 */
package com.liulishuo.lingodarwin.center.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.liulishuo.breakpad.NativeCrashHandler;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.config.AppConfig;
import com.liulishuo.lingodarwin.center.constant.AppConstants;
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner;
import com.liulishuo.lingodarwin.center.util.AppUtil;
import com.liulishuo.lingodarwin.center.util.device.ProcessInfo;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.optimizer.crash.CrashLogger;
import com.liulishuo.optimizer.crash.CrashMonitor;
import com.liulishuo.plugin.ServiceLocator;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class CrashReporter2 {
    private static final String LOG_TAG = "DWCrash";
    /**
     * Number of crash log files kept in the directory after pruning.
     */
    private static final int LOG_MAX_COUNT = 4;
    /**
     * Sorts by last-modified time, oldest first, so pruning can delete from the front of the
     * array; explicit comparisons avoid the overflow that subtracting two long times and casting
     * to int could cause.
     */
    private static final Comparator<File> fileTimeComparator = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            if (o1.lastModified() > o2.lastModified()) {
                return 1;
            } else if (o1.lastModified() < o2.lastModified()) {
                return -1;
            } else {
                return 0;
            }
        }
    };
    /**
     * Captured in init before the app's handler replaces it; called only in debuggable or debug
     * builds.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Null until init runs; setUserLogin, saveCrashLog and UncaughtHandler all read it.
     */
    private static Context appContext;

    public static void setUserLogin(final String userId) {
        // A null user id is sent to Bugly as an empty string rather than as null.
        if (userId != null) {
            CrashReport.setUserId(appContext, userId);
        } else {
            CrashReport.setUserId(appContext, "");
        }
    }

    public static void init(final Context context) {
        AppLogger.info(LOG_TAG, "init DWCrash");
        appContext = context;
        // The earlier handler must be read before the new one is installed; reading it afterwards
        // would make UncaughtHandler delegate to itself and recurse.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        final String channel = AppConfig.getChannel();
        // A null or empty channel leaves the strategy's channel at Bugly's default.
        if (channel != null && !channel.isEmpty()) {
            strategy.setAppChannel(channel);
        }
        // Bugly calls these at crash time; the first adds the web view user agent under
        // "x5crashInfo", the second supplies fixed extra bytes, and synchronized serializes
        // concurrent crashes on the callback object.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType,
                                                                       String errorType,
                                                                       String errorMessage,
                                                                       String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                WebNavigator navigator = ServiceLocator.getService(WebNavigator.class);
                map.put("x5crashInfo", navigator.getUserAgent(context));
                return map;
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType,
                                                                        String errorType,
                                                                        String errorMessage,
                                                                        String errorStack) {
                // getBytes with a charset name declares UnsupportedEncodingException, so the catch
                // is needed to compile; it returns null in that case.
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });

        // Runs before initCrashReport so the strategy already carries the upload-process flag when
        // Bugly starts.
        configureUploadProcess(context, strategy);
        NativeCrashHandler.instance.init(appContext);

        AppLogger.info(LOG_TAG, "processName = " + getProcessName(android.os.Process.myPid()));
        // Bugly starts only when the current process name differs from the package id key; a null
        // process name also passes unless that key is null.
        if (!Objects.equals(getProcessName(android.os.Process.myPid()), ProcessInfo.INSTANCE.getPackageIdKey(context))) {
            CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", AppConfig.isDebug(), strategy);
        }

        if (!AppConfig.isDebug()) {
            CrashLogger.setLogger(null);
        }

        CrashMonitor.addListener(new LoopRecoveryListener());
        CrashMonitor.addListener(new DefaultCrashListener());
        CrashMonitor.addListener(new ThreadErrorListener());
    }

    private static void configureUploadProcess(Context context, CrashReport.UserStrategy strategy) {
        final String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        AppLogger.info(LOG_TAG, "processName = " + processName + ", packageName = " + packageName);

        // Defaults to true when the process name cannot be read; otherwise it is true only for the
        // process whose name equals the package name, so a name such as "pkg:push" gives false.
        boolean shouldUpload = true;
        if (processName != null) {
            shouldUpload = processName.equals(packageName);
        }
        strategy.setUploadProcess(shouldUpload);
    }

    // Reads the process name from /proc/<pid>/cmdline; null if it cannot be read.
    private static String getProcessName(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            // cmdline is padded with NUL characters, and trim strips them because it removes all
            // leading and trailing characters up to U+0020, so the name can compare equal to the
            // package name.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName2 = reader.readLine();
            if (!TextUtils.isEmpty(processName2)) {
                processName2 = processName2.trim();
            }
            return processName2;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only after an exception in the read, so the result is null.
        return processName;
    }

    public static void reportCaught(Throwable caught) {
        if (caught == null) {
            return;
        }
        // Sent to Bugly first and then logged locally.
        CrashReport.postCatchedException(caught);
        AppLogger.error(LOG_TAG, caught, "report throwable");
    }

    /** Reports an error the app caught and goes on from (the sign-in flows' errors): as {@link #reportCaught}. */
    public static void report(Throwable throwable) {
        reportCaught(throwable);
    }

    /**
     * Builds "key=value" lines of app and device details, adds the stack traces and writes
     * everything to a new file in the crash log directory.
     */
    private static void saveCrashLog(Throwable crash) {
        HashMap<String, String> crashMap = new HashMap<>();
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                crashMap.put("VersionName", versionName);
                crashMap.put("VersionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Uses the device's default time zone; time goes in both the header and the file name, and
        // the millisecond timestamp keeps two crashes in the same second from sharing a file name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        long timestamp = System.currentTimeMillis();
        String time = formatter.format(new Date());

        crashMap.put("Time", time);
        crashMap.put("SerialNumber", Build.SERIAL);
        crashMap.put("BuildNumber", Build.ID);
        crashMap.put("BuildDate", AppConfig.getBuildDate());
        crashMap.put("Model", Build.MODEL);
        crashMap.put("SoftwareVersion", Build.VERSION.RELEASE);

        // crashMap is a HashMap, so the header lines come out in no fixed order.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : crashMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        crash.printStackTrace(pw);
        // The cause's trace is printed again after the crash's own trace.
        Throwable cause = crash.getCause();
        if (cause != null) {
            cause.printStackTrace(pw);
        }
        pw.close();
        String result = sw.toString();

        sb.append(result);
        FileOutputStream stream = null;
        try {
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            String dir = AppConstants.CRASH_LOG_DIR;
            // The directory is not created here, so if it is missing the FileOutputStream
            // constructor throws, the exception is swallowed below and no log is left.
            File dirFile = new File(dir);
            File file = new File(dirFile, fileName);
            AppLogger.errorFormat(LOG_TAG, "save crash log to %s", file.getAbsoluteFile());

            stream = new FileOutputStream(file);
            // Encoded with the platform default charset.
            stream.write(sb.toString().getBytes());
            // Pruning runs after the write, so the new file counts among those kept; it is skipped
            // if opening or writing threw.
            pruneOldLogs(dir);
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    // Keeps only the newest LOG_MAX_COUNT files in the directory.
    private static void pruneOldLogs(String dir) {
        File fileDir = new File(dir);
        if (fileDir.isDirectory()) {
            File[] files = fileDir.listFiles();
            // With 6 files, sorting oldest first and deleting indices 0 and 1 keeps the 4 newest;
            // failed deletes are not checked.
            if (files.length > LOG_MAX_COUNT) {
                Arrays.sort(files, fileTimeComparator);
                for (int i = 0 ; i < files.length - LOG_MAX_COUNT ; i++) {
                    files[i].delete();
                }
            }
        }
    }

    public static void reportRuntime(RuntimeException exception) {
        // In dev or debug builds the exception is rethrown so the failure shows at once; otherwise
        // it is only reported.
        if (AppConfig.isDevMode() || AppConfig.isDebug()) {
            throw exception;
        } else {
            reportCaught(exception);
        }
    }

    private static class UncaughtHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            try {
                // The async report starts first; saveCrashLog then runs on the crashing thread, so
                // the file is written before the process is ended.
                AsyncTaskRunner runner = new AsyncTaskRunner();
                runner.execute(new UncaughtExceptionTask(t, e));
                AppLogger.error(LOG_TAG, e, "uncaught exception");
                saveCrashLog(e);
            } finally {
                // In finally so that delegation or process exit still happens if logging or saving
                // throws; debuggable or debug builds hand the exception to the earlier handler
                // when there is one, and all other builds kill their own pid and exit.
                if (AppUtil.isDebuggable(appContext) || AppConfig.isDebug()) {
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(t, e);
                    }
                }  else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        }
    }

    /** A crash that no recovery case claimed is logged and its crash log saved. */
    private static class DefaultCrashListener implements CrashMonitor.Listener {

        @Override
        public void onThreadCrashed(Thread thread, Throwable error) {

        }

        @Override
        public void onUncaughtException(Thread thread, Throwable error, Thread.UncaughtExceptionHandler defaultHandler) {
            AppLogger.error(LOG_TAG, error, "uncaught exception");
            saveCrashLog(error);
        }

        @Override
        public void onLoopRecovered(Throwable error) {

        }
    }

    /** The crash of a thread that a recovery case claimed is reported as a caught exception. */
    private static class ThreadErrorListener implements CrashMonitor.Listener {

        @Override
        public void onThreadCrashed(Thread thread, Throwable error) {
            // Sends the error to Bugly and logs it through reportCaught.
            reportCaught(error);
        }

        @Override
        public void onUncaughtException(Thread thread, Throwable error, Thread.UncaughtExceptionHandler defaultHandler) {

        }

        @Override
        public void onLoopRecovered(Throwable error) {

        }
    }

    /**
     * Only onLoopRecovered acts, by logging the error that the main loop recovered from; the other
     * two callbacks do nothing.
     */
    private static class LoopRecoveryListener implements CrashMonitor.Listener {

        @Override
        public void onThreadCrashed(Thread thread, Throwable error) {

        }

        @Override
        public void onUncaughtException(Thread thread, Throwable error, Thread.UncaughtExceptionHandler defaultHandler) {

        }

        @Override
        public void onLoopRecovered(Throwable error) {
            AppLogger.error(LOG_TAG, error, "recover main loop");
        }
    }
}
