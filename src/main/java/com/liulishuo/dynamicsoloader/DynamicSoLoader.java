package com.liulishuo.dynamicsoloader;

import android.content.Context;
import android.util.Log;

import com.liulishuo.dynamicsoloader.xzdecompressor.XzFileNativeDecompressor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Native libraries that the apk does not carry. The apk ships, among its native libraries, a small
 * descriptor named like {@code lib-xxx-remote.so}: a JSON array of the libraries it stands for,
 * {@code [{"name": "bellmouth", "url": "https://…/libbellmouth.so.xz", "md5": "…", "size": 1234}]}
 * (md5 and size of the file at url; a url ending in ".xz" is unpacked after the download).
 * {@link #start()} downloads the missing ones through the app's {@link SoDownloader}, checks them and
 * keeps {@code lib<name>.so} in the app's files; {@link #loadLibrary(String)} loads a kept library
 * before looking among the apk's own.
 */
public class DynamicSoLoader {

    private static final String TAG = "DynamicSoLoader";

    private static volatile Context appContext;
    private static volatile boolean debug;

    private final SoDownloader soDownloader;
    private final Callback callback;
    private final String remoteSoName;
    private final AtomicBoolean finished = new AtomicBoolean(false);

    public interface Callback {
        void onSuccess();

        void onError(Throwable e);
    }

    public DynamicSoLoader(SoDownloader soDownloader, Callback callback, String remoteSoName) {
        this.soDownloader = soDownloader;
        this.callback = callback;
        this.remoteSoName = remoteSoName;
    }

    /** Keeps the application context; call it before anything else. Debug logs each step. */
    public static void setup(Context context, boolean isDebug) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        debug = isDebug;
    }

    /**
     * @return true when every library of the descriptor is kept and matches it, so nothing needs
     * downloading
     */
    public static boolean prepareSo(Context context, String remoteSoName) throws IOException, JSONException {
        setup(context, debug);
        for (RemoteSo so : readDescriptor(remoteSoName)) {
            if (!so.isReady()) {
                log("not ready: " + so.name);
                return false;
            }
        }
        return true;
    }

    /** Loads lib{@code name}.so: the downloaded one if it is kept, else the apk's own. */
    public static void loadLibrary(String name) {
        Context context = appContext;
        if (context != null) {
            File kept = new File(soDir(context), "lib" + name + ".so");
            if (kept.isFile() && new File(soDir(context), "lib" + name + ".so.md5").isFile()) {
                log("load " + kept.getPath());
                System.load(kept.getPath());
                return;
            }
        }
        System.loadLibrary(name);
    }

    /** Downloads what is missing; the callback is told once, success or the first error. */
    public void start() {
        List<RemoteSo> missing = new ArrayList<>();
        try {
            for (RemoteSo so : readDescriptor(remoteSoName)) {
                if (!so.isReady()) {
                    missing.add(so);
                }
            }
        } catch (Exception e) {
            fail(e);
            return;
        }
        if (missing.isEmpty()) {
            succeed();
            return;
        }
        final List<RemoteSo> wanted = missing;
        List<SoDownloader.DownloadItem> items = new ArrayList<>();
        for (RemoteSo so : wanted) {
            so.download.getParentFile().mkdirs();
            items.add(new SoDownloader.DownloadItem(so.url, so.download.getPath(), so.size, so.md5));
        }
        log("download " + items.size() + " of " + remoteSoName);
        soDownloader.download(items, new SoDownloader.Callback() {
            @Override
            public void onSuccess() {
                if (finished.get()) {
                    return;
                }
                try {
                    for (RemoteSo so : wanted) {
                        so.install();
                    }
                } catch (Exception e) {
                    fail(e);
                    return;
                }
                succeed();
            }

            @Override
            public void onError(Throwable e) {
                fail(e);
            }
        });
    }

    public void cancel() {
        finished.set(true);
        soDownloader.cancel();
    }

    private void succeed() {
        if (finished.compareAndSet(false, true)) {
            callback.onSuccess();
        }
    }

    private void fail(Throwable e) {
        if (finished.compareAndSet(false, true)) {
            log("failed: " + e);
            callback.onError(e);
        }
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    private static File soDir(Context context) {
        return new File(context.getFilesDir(), "dynamic_so");
    }

    private static List<RemoteSo> readDescriptor(String remoteSoName) throws IOException, JSONException {
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException("DynamicSoLoader.setup was not called");
        }
        String libDir = context.getApplicationInfo().nativeLibraryDir;
        if (libDir == null) {
            throw new IOException("no native library folder");
        }
        File descriptor = new File(libDir, remoteSoName);
        byte[] bytes;
        try (InputStream in = new FileInputStream(descriptor)) {
            bytes = readAll(in);
        }
        JSONArray array = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
        List<RemoteSo> result = new ArrayList<>();
        File dir = soDir(context);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            result.add(new RemoteSo(dir, item.getString("name"), item.getString("url"),
                    item.getString("md5").toLowerCase(), item.optLong("size", -1)));
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** One library of a descriptor, where it is downloaded to and where it is kept. */
    private static final class RemoteSo {
        final String name;
        final String url;
        final String md5;
        final long size;
        final File so;
        /** Holds the md5 of the download the kept library came from. */
        final File stamp;
        final File download;

        RemoteSo(File dir, String name, String url, String md5, long size) {
            this.name = name;
            this.url = url;
            this.md5 = md5;
            this.size = size;
            this.so = new File(dir, "lib" + name + ".so");
            this.stamp = new File(dir, "lib" + name + ".so.md5");
            this.download = new File(new File(dir, "download"), md5);
        }

        boolean isReady() throws IOException {
            if (!so.isFile() || !stamp.isFile()) {
                return false;
            }
            try (InputStream in = new FileInputStream(stamp)) {
                return md5.equals(new String(readAll(in), StandardCharsets.UTF_8).trim());
            }
        }

        /** Checks the download against the descriptor, unpacks or moves it in place, stamps it. */
        void install() throws IOException {
            String actual = md5(download);
            if (!md5.equals(actual)) {
                download.delete();
                throw new IOException("md5 mismatch for " + name + ": expecting " + md5 + ", got " + actual);
            }
            so.getParentFile().mkdirs();
            stamp.delete();
            if (url.endsWith(".xz")) {
                new XzFileNativeDecompressor().decompress(download, so);
                download.delete();
            } else if (!download.renameTo(so)) {
                so.delete();
                if (!download.renameTo(so)) {
                    throw new IOException("cannot keep " + so.getPath());
                }
            }
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(stamp)) {
                out.write(md5.getBytes(StandardCharsets.UTF_8));
            }
            log("kept " + so.getPath());
        }
    }
}
