/*
 * Keeps one process-wide manager that fetches the package config, downloads and unpacks each
 * package version into the cache folder, and serves files from it. fetch stores the config and
 * runs updatePackage for each package. updatePackage asks for the package info and downloads the
 * zip. install checks the zip, builds the folder under a ".tmp" name and renames it into place,
 * then removes the old version. getResource reads only the stored config and the unpacked folders,
 * so it serves nothing until a config has arrived.
 */
package com.liulishuo.lingoweb.cache;

import android.webkit.MimeTypeMap;

import com.liulishuo.lingoweb.Logger;
import com.liulishuo.lingoweb.cache.PreFetchConfig.PreFetchPackage;
import com.liulishuo.lingoweb.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import android.os.SystemClock;

/**
 * Offline packages of web pages: fetches the config (which packages serve which url prefixes),
 * asks for each package's download, unpacks it under the cache folder as "pid_version", and then
 * answers the WebView's requests for urls under a package's offline paths from those files.
 * Every answered url is counted in the hit table.
 */
public class PreFetchManager extends HitTableCache {

    /**
     * Volatile so a WebView thread calling getInstance sees the manager that init set on another
     * thread.
     */
    private static volatile PreFetchManager instance;

    /** The manager set up by {@link #init}, or null before. */
    public static PreFetchManager getInstance() {
        return instance;
    }

    /**
     * Each call replaces the manager that getInstance returns.
     */
    public static synchronized PreFetchManager init(File cacheDir, PackageFetcher fetcher, AnalyticsCollector collector) {
        instance = new PreFetchManager(cacheDir, fetcher, collector);
        return instance;
    }

    private final File cacheDir;
    private final PackageFetcher fetcher;
    private final AnalyticsCollector collector;
    /**
     * Written by fetch on a fetcher thread and read by getResource on WebView threads; getResource
     * copies it once, so one call works against one config.
     */
    private volatile PreFetchConfig config;

    public PreFetchManager(File cacheDir, PackageFetcher fetcher, AnalyticsCollector collector) {
        this.cacheDir = cacheDir;
        this.collector = collector != null ? collector : new AnalyticsCollector();
        // Every fetcher call below goes through this wrapper, which also holds the collector.
        this.fetcher = new AnalyticsPackageFetcher(fetcher, this.collector);
    }

    /** The config last fetched, or null while none has arrived. */
    public PreFetchConfig getConfig() {
        return config;
    }

    public AnalyticsCollector getCollector() {
        return collector;
    }

    /**
     * Fetches the config, then brings each package whose version is not unpacked yet up to date.
     * Runs on the fetcher's threads; the callback (may be null) is told when all packages are done.
     */
    public void fetch(final PackageFetcher.ResultCallback2<PreFetchConfig> callback) {
        fetcher.fetchConfig(new PackageFetcher.ResultCallback2<PreFetchConfig>() {
            @Override
            public void onSuccess(final PreFetchConfig result) {
                // Stored before any package is updated, so getResource already matches urls
                // against it; packages not yet unpacked are skipped there by the folder check.
                config = result;
                // A one-element array lets the runnables share and decrement one count and also
                // serves as its lock. With three packages it starts at 3, and only the run that
                // brings it to 0 calls back.
                final int[] pending = {result.getPackages().size()};
                // With no packages, no runnable would ever run, so success is reported here.
                if (pending[0] == 0) {
                    if (callback != null) callback.onSuccess(result);
                    return;
                }
                for (final PreFetchPackage pkg : result.getPackages()) {
                    updatePackage(pkg, new Runnable() {
                        @Override
                        public void run() {
                            synchronized (pending) {
                                pending[0] -= 1;
                                if (pending[0] != 0) return;
                            }
                            // Each package counts as done whether it installed, failed or was
                            // already present, so success does not mean every package installed.
                            if (callback != null) callback.onSuccess(result);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) callback.onFailure(e);
            }
        });
    }

    /** The folder holding the unpacked files of this package version. */
    public File getPackageDir(PreFetchPackage pkg) {
        return new File(cacheDir, pkg.getFilename());
    }

    private void updatePackage(final PreFetchPackage pkg, final Runnable done) {
        final File target = getPackageDir(pkg);
        // An existing folder named for this exact version means it is installed already.
        if (target.isDirectory()) {
            done.run();
            return;
        }
        final File old = findInstalled(pkg.getPid());
        // The version is the folder name after its first underscore; for example, "12_7" gives
        // "7". It is null when nothing is installed for this pid.
        final String oldVersion = old == null ? null : old.getName().substring(old.getName().indexOf('_') + 1);
        fetcher.fetchPackage(pkg.getPid(), oldVersion, new PackageFetcher.ResultCallback2<PackageInfo2>() {
            @Override
            public void onSuccess(final PackageInfo2 info) {
                final File zip = new File(cacheDir, pkg.getFilename() + ".zip");
                fetcher.downloadFile(info.getUrl(), zip, new PackageFetcher.ResultCallback2<Long>() {
                    @Override
                    public void onSuccess(Long size) {
                        install(pkg, info, zip, old, target);
                        done.run();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed download may leave a partial file; done still runs so that the
                        // pending count reaches zero.
                        zip.delete();
                        done.run();
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                // Without package info nothing is downloaded, but the count must still drop.
                done.run();
            }
        });
    }

    /**
     * Type 1 is a whole package; any other type holds only the files changed since the installed
     * version, laid over a copy of it. The package md5, when the config gives one, must match.
     */
    private void install(PreFetchPackage pkg, PackageInfo2 info, File zip, File old, File target) {
        long start = SystemClock.elapsedRealtime();
        // findInstalled skips ".tmp" names, so a half-built folder is never taken for an installed
        // version.
        File tmp = new File(cacheDir, pkg.getFilename() + ".tmp");
        try {
            // Skipped when the config gives no md5; the comparison ignores case, so hex digits in
            // either case match.
            if (pkg.getMd5() != null && !pkg.getMd5().equalsIgnoreCase(md5(zip))) {
                throw new IOException("package md5 mismatch " + pkg.getFilename());
            }
            // Clears what an earlier failed install left behind before building.
            deleteRecursively(tmp);
            if (!info.isTypeOne()) {
                if (old == null) {
                    throw new IOException("patch for " + pkg.getFilename() + " without an installed version");
                }
                // A partial package needs the old files in place first; unzip then overwrites the
                // changed ones.
                copyDir(old, tmp);
            }
            unzip(zip, tmp);
            // The new version gets its final name only if the rename succeeds, and only then is
            // the old folder deleted. A failure before this leaves the old version installed.
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot move package into " + target);
            }
            if (old != null) {
                deleteRecursively(old);
            }
            collector.onApplyPatchSuccess(SystemClock.elapsedRealtime() - start);
        } catch (Exception e) {
            // Any failure (md5, missing base, unzip, rename) discards the half-built folder. The
            // target is still missing, so the next fetch tries this package again.
            deleteRecursively(tmp);
            collector.onApplyPatchError(e);
        } finally {
            zip.delete();
        }
    }

    private File findInstalled(int pid) {
        File[] files = cacheDir.listFiles();
        if (files == null) return null;
        for (File f : files) {
            // Matches on the "pid_" prefix, so pid 1 does not match "12_3"; the first match in
            // listing order wins.
            if (f.isDirectory() && f.getName().startsWith(pid + "_") && !f.getName().endsWith(".tmp")) {
                return f;
            }
        }
        return null;
    }

    /**
     * The unpacked file for a url under one of the config's offline paths (query and fragment
     * dropped, a folder url gives its index.html), or null when no package serves the url or the
     * file is not in it.
     */
    public ResourceResponse getResource(String url) {
        PreFetchConfig current = config;
        if (current == null || url == null) return null;
        String path = url;
        int cut = indexOfAny(path, '?', '#');
        if (cut >= 0) path = path.substring(0, cut);
        for (PreFetchPackage pkg : current.getPackages()) {
            // isSupport and the hit table use the full url with its query; only the file lookup
            // uses the cut path.
            if (!pkg.isSupport(url)) continue;
            File dir = getPackageDir(pkg);
            if (!dir.isDirectory()) continue;
            String relative = relativePath(path);
            if (relative.isEmpty() || relative.endsWith("/")) relative += "index.html";
            long start = SystemClock.elapsedRealtime();
            try {
                File file = new File(dir, relative);
                // The resolved file must lie inside the package folder and exist; otherwise the
                // next package is tried.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) {
                    continue;
                }
                InputStream in = new FileInputStream(file);
                // Locked because the count is read and then written in two steps.
                synchronized (this) {
                    Integer hits = hitTable.get(url);
                    hitTable.put(url, hits == null ? 1 : hits + 1);
                }
                collector.onResourceFromZipSuccess(url, SystemClock.elapsedRealtime() - start);
                Map<String, String> headers = new HashMap<>();
                // Lets pages from any origin read these offline files.
                headers.put("Access-Control-Allow-Origin", "*");
                return new ResourceResponse(mimeType(relative), "utf-8", in, headers);
            } catch (IOException e) {
                // The error is reported and the loop goes on to the next package.
                collector.onResourceFromZipError(url, e);
            }
        }
        return null;
    }

    // The path of the url after its host, without the leading slash.
    private static String relativePath(String url) {
        int scheme = url.indexOf("://");
        int start = scheme >= 0 ? url.indexOf('/', scheme + 3) : 0;
        if (start < 0) return "";
        String p = url.substring(start);
        while (p.startsWith("/")) p = p.substring(1);
        return p;
    }

    private static int indexOfAny(String s, char a, char b) {
        int i = s.indexOf(a);
        int j = s.indexOf(b);
        // Returns -1 only when neither char occurs; otherwise the earlier index.
        if (i < 0) return j;
        if (j < 0) return i;
        return Math.min(i, j);
    }

    private static String mimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        if (type != null) return type;
        // Fallbacks for when the platform map knows no type for the extension.
        if (path.endsWith(".html") || path.endsWith(".htm")) return "text/html";
        if (path.endsWith(".js")) return "application/javascript";
        if (path.endsWith(".css")) return "text/css";
        return "application/octet-stream";
    }

    private static void unzip(File zip, File dir) throws IOException {
        // Ends in a separator so that a sibling such as "dir2" fails the prefix test for "dir".
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // One entry that resolves outside dir fails the whole unzip, and install then
                // discards the folder.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the package: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Makes parent folders for files whose directory entries are missing or come
                // later.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) os.write(buffer, 0, n);
                } finally {
                    // Closes only this entry's output; the zip stream stays open for the next
                    // entry.
                    FileUtils.close(os);
                }
            }
        } finally {
            FileUtils.close(in);
        }
    }

    private static void copyDir(File from, File to) throws IOException {
        // Subfolders are copied by recursion, and files already in the destination are
        // overwritten.
        to.mkdirs();
        File[] files = from.listFiles();
        if (files == null) return;
        byte[] buffer = new byte[8192];
        for (File f : files) {
            File dest = new File(to, f.getName());
            if (f.isDirectory()) {
                copyDir(f, dest);
                continue;
            }
            InputStream in = new FileInputStream(f);
            OutputStream out = new FileOutputStream(dest);
            try {
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            } finally {
                FileUtils.close(in);
                FileUtils.close(out);
            }
        }
    }

    private static void deleteRecursively(File f) {
        // listFiles gives null for a plain file or a missing path, so this also deletes single
        // files; delete results are ignored.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) deleteRecursively(c);
        }
        f.delete();
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) digest.update(buffer, 0, n);
        } finally {
            FileUtils.close(in);
        }
        // The digest is read as a positive number and printed as hex padded to 32 digits, so
        // leading zero bytes keep their place.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
