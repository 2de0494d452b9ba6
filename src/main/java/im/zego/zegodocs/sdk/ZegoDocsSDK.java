/*
 * Java front end for a native document library; the first getInstance call loads the native code
 * and the public methods forward to native_ methods. Loading tries System.loadLibrary first and,
 * if that fails, copies the .so for the device's preferred ABI out of the APK into the app's files
 * directory. init and initWithToken register commonCallback with the native side. That callback
 * maps error codes through ErrorCodeMapper and notifies the listeners registered for the reporting
 * file ID. unInit drops that callback and every listener registration.
 */
package im.zego.zegodocs.sdk;

import android.content.Context;
import android.os.Build;

import im.zego.zegodocs.IZegoDocsViewListener;
import im.zego.zegodocs.sdk.callback.IZegoDocsCancelCacheCallback;
import im.zego.zegodocs.sdk.callback.IZegoDocsCancelUploadCallback;
import im.zego.zegodocs.sdk.callback.IZegoDocsConvertStatusCallback;
import im.zego.zegodocs.sdk.callback.IZegoDocsDownloadCacheCallback;
import im.zego.zegodocs.sdk.callback.IZegoDocsDownloadingCallback;
import im.zego.zegodocs.sdk.callback.IZegoDocsErrorNotifyCallback;
import im.zego.zegodocs.sdk.callback.IZegoDocsGetPageImageCallback;
import im.zego.zegodocs.sdk.callback.IZegoDocsInitCallback;
import im.zego.zegodocs.sdk.callback.IZegoDocsLoadCallback;
import im.zego.zegodocs.sdk.callback.IZegoDocsQueryCacheExistCallback;
import im.zego.zegodocs.sdk.callback.IZegoDocsQueryFileInfoCallback;
import im.zego.zegodocs.sdk.callback.IZegoDocsUploadingCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZegoDocsSDK {

    /**
     * The matching listeners are copied into a separate list before any is notified, so a listener
     * that registers or unregisters inside onError does not change the map while it is being
     * iterated. For example, error -102 for file "a" reaches each listener registered with "a" as
     * 2000003.
     */
    IZegoDocsErrorNotifyCallback commonCallback = new IZegoDocsErrorNotifyCallback() {
        @Override
        public void onError(String fileID, int error) {
            // A code with no table entry is delivered unchanged.
            int mapError = ErrorCodeMapper.mapError(error);
            log(String.format(Locale.getDefault(), "onError fileID:%s error:%d mapError:%d", fileID, error, mapError));
            ArrayList<IZegoDocsViewListener> listeners = new ArrayList<>();
            for (IZegoDocsViewListener listener : listenerFileIds.keySet()) {
                String fileId = listenerFileIds.get(listener);
                if (fileID.equals(fileId)) {
                    listeners.add(listener);
                }
            }

            for (IZegoDocsViewListener listener : listeners) {
                listener.onError(mapError);
            }
        }
    };

    /**
     * Created on the first getInstance call; its constructor triggers native loading.
     */
    private static ZegoDocsSDK instance;

    /**
     * Static flag; once it is true, loadNativeLibrary returns without trying again.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Maps each listener to the one file ID it was last registered with, so registering the same
     * listener again replaces its ID. The weak keys let a listener that nothing else references
     * drop out.
     */
    private static WeakHashMap<IZegoDocsViewListener, String> listenerFileIds = new WeakHashMap<>();

    /**
     * Last size sent to native_setSplitSize; both values start at 0.
     */
    private int splitWidth = 0;
    private int splitHeight = 0;
    /**
     * 64 KiB (65536 bytes), used both as the copy buffer and as the output stream's buffer size
     * during extraction.
     */
    private final int maxBufferSize = 64 * 1024;

    private ZegoDocsSDK() {
        loadNativeLibrary();
    }

    public static ZegoDocsSDK getInstance() {
        if (instance == null) {
            instance = new ZegoDocsSDK();
        }
        return instance;
    }

    /**
     * loadLibrary reports a missing library with UnsatisfiedLinkError, which is an Error rather
     * than an Exception, so Throwable is caught to reach the fallback for that case. initialized is
     * set either way.
     */
    private void loadNativeLibrary() {
        if (initialized.get()) {
            return;
        }
        try {
            // Android resolves this name to lib<name>.so in the app's native library directories.
            System.loadLibrary(NativeLibraryName.LIB_NAME);
        } catch (Throwable e) {
            loadFallbackLibrary();
        }
        initialized.set(true);
    }

    // Extracts the native library from the APK into the app's files dir and loads it from there.
    private void loadFallbackLibrary() {
        try {
            // If the reflective lookup fails, context is null and getFilesDir throws; the
            // Throwable handler then swallows that, and nothing is loaded.
            Context context = currentContext();
            File libDir = new File(context.getFilesDir(), "libs");
            File libSo = new File(libDir, "libZegoDocsView.so");
            // mkdirs runs on the parent directory, so the .so file can be written inside it.
            if (!libSo.exists()) {
                libDir.mkdirs();
                // The result code is not checked; if extraction failed, System.load below throws
                // and the handler swallows that.
                extractNativeLibrary(context, "libZegoDocsView.so", libSo);
            }
            // System.load requires an absolute path, unlike loadLibrary, which takes a bare name.
            System.load(libSo.getAbsolutePath());
        } catch (Throwable ignored) {
            // ignored
        }
    }

    /**
     * Returns 0 on success, -1 when no matching entry is found or copying fails, -2 when
     * extractLibraryEntry throws, and -3 when the device reports no ABIs. Only the final close of
     * the zip stream can make extractLibraryEntry throw.
     */
    private int extractNativeLibrary(Context context, String fileName, File libFile) {
        int result = 0;

        String apkPath = context.getPackageCodePath();
        String[] abis = Build.SUPPORTED_ABIS;

        if (abis.length > 0) {
            // Only the first, most preferred ABI is tried: on a device listing arm64-v8a then
            // armeabi-v7a, only entries under lib/arm64-v8a/ are considered.
            String abi = abis[0];
            try {
                boolean ret = extractLibraryEntry(apkPath, fileName, abi, libFile);
                if (!ret) {
                    result = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();

                result = -2;
            }
        } else {
            result = -3;
        }

        return result;
    }

    // Copies the first "lib/<abi>...<fileName>" entry of the APK to libFile.
    private boolean extractLibraryEntry(String apkPath, String fileName, String abi, File libFile) throws IOException {
        ZipInputStream stream = null;
        try {
            stream = new ZipInputStream(new BufferedInputStream(new FileInputStream(apkPath)));
            boolean foundLibEntry = false;
            while(true) {
                // getNextEntry places the stream at the start of that entry's data, so after the
                // break the copy loop reads only the matched entry.
                ZipEntry entry = stream.getNextEntry();
                if (entry != null) {
                    String name = entry.getName();
                    if (!name.startsWith("lib/")) continue;
                    // Offset 4 skips "lib/". The trailing "/" makes this match the whole ABI
                    // folder name. Returns false when no entry matches.
                    if (name.startsWith(abi + "/", 4) && name.endsWith(fileName)) {
                        foundLibEntry = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (foundLibEntry) {
                byte[] buffer = new byte[maxBufferSize];
                File parentDir = libFile.getParentFile();
                // The parent directory is created here as well, so this method does not depend on
                // the caller having made it.
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }

                BufferedOutputStream outputStream = null;
                try {
                    // FileOutputStream truncates any existing file at libFile before the write.
                    outputStream = new BufferedOutputStream(new FileOutputStream(libFile), maxBufferSize);
                    while (true) {
                        int count;
                        // On a ZipInputStream, read returns -1 at the end of the current entry,
                        // not the end of the APK, so only the library's bytes are copied.
                        if ((count = stream.read(buffer, 0, maxBufferSize)) != -1) {
                            outputStream.write(buffer, 0, count);
                        } else {
                            break;
                        }
                    }
                    outputStream.flush();
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure during scanning or copying is printed and reported as false rather than
            // thrown.
            e.printStackTrace();
            return false;
        } finally {
            if (stream != null) {
                // Closing the zip stream also closes the underlying file stream; an IOException
                // from this close escapes to the caller.
                stream.close();
            }
        }

        return true;
    }

    // Obtains the application context through the hidden ActivityThread API.
    private Context currentContext() {
        Context context = null;

        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThreadClass.getMethod("currentApplication");
            // The target is null because currentApplication is static; any reflection failure
            // leaves context null.
            context = (Context) currentApplication.invoke(null);
        } catch (Exception ignored) {
            // ignored
        }

        return context;
    }

    public int init(long appID, byte[] sign, String userID, IZegoDocsInitCallback initCallback) {
        // The error callback is registered before native_init runs; the method returns
        // native_init's result code.
        native_setCommonCallback(commonCallback);
        return native_init(appID, sign, userID, initCallback);
    }

    public int setLog(String path, int size) {
        return native_setLog(path, size);
    }

    public int upload(String fileID, int filePageCount, String filePath, IZegoDocsUploadingCallback uploadingCallback, IZegoDocsConvertStatusCallback convertCallback) {
        return native_upload(fileID, filePageCount, filePath, uploadingCallback, convertCallback);
    }

    public int cancelUpload(int tag, IZegoDocsCancelUploadCallback callback) {
        return native_cancelUpload(tag, callback);
    }

    public String getCustomizedConfig(String key) {
        return native_getCustomizedConfig(key);
    }

    public void setSplitSize(int width, int height) {
        // Skips the native call when neither value changed. Calling (1080, 1920) twice reaches
        // native once, and a first call with (0, 0) never reaches native because the cache starts
        // at 0 x 0.
        if (width != splitWidth || height != splitHeight) {
            splitWidth = width;
            splitHeight = height;
            native_setSplitSize(width, height);
        }
    }

    public ZegoSize getSize() {
        // Reports the cached size without asking the native side.
        return new ZegoSize(splitWidth, splitHeight);
    }

    public void getPageImage(String fileID, int step, float zoom, Object resultObject, IZegoDocsGetPageImageCallback callback) {
        native_getPageImage(fileID, step, zoom, resultObject, callback);
    }

    public void registerCommonListener(String fileID, IZegoDocsViewListener listener) {
        // The listener must be non-null, because its hashCode is taken for the log before it is
        // stored.
        log(String.format(Locale.getDefault(), "registerCommonListener fileID:%s callback:%d", fileID, listener.hashCode()));
        listenerFileIds.put(listener, fileID);
    }

    public void unregisterCommonListener(String fileID, IZegoDocsViewListener listener) {
        log(String.format(Locale.getDefault(), "unregisterCommonListener fileID:%s callback:%d", fileID, listener.hashCode()));
        // fileID is only logged; removal is by listener alone, so the listener is dropped
        // whichever file ID it was registered with.
        listenerFileIds.remove(listener);
    }

    public void load(String fileID, String fontURL, IZegoDocsLoadCallback loadCallback) {
        native_load(fileID, fontURL, loadCallback);
    }

    public void unload(String uid) {
        native_unload(uid);
    }

    public void cancelCache(String uid, IZegoDocsCancelCacheCallback callback) {
        native_cancelCache(uid, callback);
    }

    public void queryFileInfo(String uid, IZegoDocsQueryFileInfoCallback callback) {
        native_queryFileInfo(uid, callback);
    }

    public void initWithToken(String token, String key) {
        // As in init, the error callback is set before the native initialization starts.
        native_setCommonCallback(commonCallback);
        native_initWithToken(token, key);
    }

    public void downloadCache(String uid, String url, IZegoDocsDownloadingCallback downloadingCallback, IZegoDocsDownloadCacheCallback callback) {
        native_downloadCache(uid, url, downloadingCallback, callback);
    }

    public void setTestEnv(boolean isTestEnv) {
        native_setTestEnv(isTestEnv);
    }

    public void log(String content) {
        // ZegoCallbackWrapper and commonCallback also send their messages through here, so those
        // messages need the native library loaded.
        native_log(content);
    }

    public void queryCacheExist(String uid, String url, IZegoDocsQueryCacheExistCallback callback) {
        native_queryCacheExist(uid, url, callback);
    }

    public boolean setCustomizedConfig(String key, String value) {
        return native_setCustomizedConfig(key, value);
    }

    public int setCache(String cachePath) {
        return native_setCache(cachePath);
    }

    public void setExternVersion(String key, String version) {
        native_setExternVersion(key, version);
    }

    public long getDocsMaxBuffer() {
        return native_getDocsMaxBuffer();
    }

    public void setCertificateUrl(String url) {
        native_setCertificateUrl(url);
    }

    public void setDeviceId(String id) {
        native_setDeviceId(id);
    }

    @Deprecated
    public void setUserId(String userId) {
        native_setUserId(userId);
    }

    public void setTestConfig(String config) {
        native_setTestConfig(config);
    }

    public void unInit() {
        // Native shutdown runs first, then the callback is cleared and all registrations are
        // dropped; init or initWithToken registers the callback again.
        native_unInit();

        native_setCommonCallback(null);
        listenerFileIds.clear();
    }

    /**
     * These natives are bound in the library the constructor loads; calling one whose native
     * symbol was never loaded throws UnsatisfiedLinkError.
     */
    private native int native_init(long appID, byte[] sign, String userID, IZegoDocsInitCallback initCallback);

    private native void native_initWithToken(String token, String userID);

    private native void native_unInit();

    private native int native_upload(String fileID, int filePageCount, String filePath, IZegoDocsUploadingCallback uploadingCallback, IZegoDocsConvertStatusCallback convertCallback);

    private native int native_cancelUpload(int uid, IZegoDocsCancelUploadCallback callback);

    private native void native_setSplitSize(int w, int h);

    private native int native_getPageImage(String fileID, int step, float zoom, Object bitmap, IZegoDocsGetPageImageCallback callback);

    private native int native_load(String fileID, String fontURL, IZegoDocsLoadCallback callback);

    private native int native_unload(String fileId);

    private native int native_queryFileInfo(String fileId, IZegoDocsQueryFileInfoCallback callback);

    private native int native_cancelCache(String fileID, IZegoDocsCancelCacheCallback callback);

    private native int native_downloadCache(String fileID, String url, IZegoDocsDownloadingCallback downloadingCallback, IZegoDocsDownloadCacheCallback callback);

    private native int native_queryCacheExist(String fileID, String url, IZegoDocsQueryCacheExistCallback callback);

    private native void native_setCommonCallback(IZegoDocsErrorNotifyCallback commonCallback);

    private native void native_setTestEnv(boolean isTestEnv);

    private native void native_setUserId(String userId);

    private native void native_log(String content);

    private native int native_setLog(String path, int size);

    private native String native_getCustomizedConfig(String key);

    private native boolean native_setCustomizedConfig(String key, String value);

    private native int native_setCache(String cachePath);

    private native void native_setExternVersion(String key, String version);

    private native long native_getDocsMaxBuffer();

    private native void native_setCertificateUrl(String url);

    private native void native_setDeviceId(String id);

    private native void native_setTestConfig(String config);
}
