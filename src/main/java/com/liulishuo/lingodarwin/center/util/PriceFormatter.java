/*
 * Static helpers with no shared state: percentage and money text from integers, decimal byte-size
 * labels, resolution of content, document or file Uris to filesystem paths, APK install launching,
 * and simple size and time arithmetic. The only fields are two compiled patterns and a table of
 * size units. getFilePathFromUri classifies document Uris with the three authority checks, may
 * rewrite the Uri and the selection, and then runs at most one content query.
 */
package com.liulishuo.lingodarwin.center.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.liulishuo.lingodarwin.center.AppLogger;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class PriceFormatter {

    private static Pattern numericPattern = Pattern.compile("^\\d{5,12}$");
    private static Pattern nameCharPattern = Pattern.compile("[\\u4e00-\\u9fa5_a-zA-Z0-9_]{1,16}");

    /**
     * format number to percent
     *
     * @param n number
     * @return formatted number
     */
    public static String formatPercent(int n) {
        // Example: 5 gives 0.05 and 150 gives 1.5; the 0.## pattern drops trailing zeros.
        return new DecimalFormat("0.##").format(n * 0.01);
    }

    /**
     * Keys are powers of 1000, so floorEntry picks the largest unit that does not exceed the
     * value.
     */
    private static final NavigableMap<Long, String> unitSuffixes = new TreeMap<>();
    static {
        unitSuffixes.put(1000L, "kB");
        unitSuffixes.put(1000L * 1000, "MB");
        unitSuffixes.put(1000L * 1000 * 1000, "GB");
        unitSuffixes.put(1000L * 1000 * 1000 * 1000, "TB");
        unitSuffixes.put(1000L * 1000 * 1000 * 1000 * 1000, "PB");
        unitSuffixes.put(1000L * 1000 * 1000 * 1000 * 1000 * 1000, "EB");
    }

    public static String formatFileSize(long value) {
        if (value == 0)
            return "0KB";
        // Negating Long.MIN_VALUE overflows back to itself, so it is nudged up by one first.
        if (value == Long.MIN_VALUE)
            return formatFileSize(Long.MIN_VALUE + 1);
        if (value < 0)
            return "-" + formatFileSize(-value);
        if (value < 1000)
            return Long.toString(value) + "B"; //deal with easy case

        Map.Entry<Long, String> e = unitSuffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one decimal digit in unit. Example: 1234 uses kB
        // with factor 100 and unit 12, giving 1.2kB; 1000 gives unit 10, which has no fraction, so
        // 1kB; 123456 gives unit 1234, which is 100 or more, so 123kB.
        long factor = divideBy / 10;
        long unit = value / factor;
        boolean hasDecimal = unit < 100 && (unit / 10d) != (unit / 10);
        return hasDecimal ? (unit / 10d) + suffix : (unit / 10) + suffix;
    }

    /**
     * get path from uri
     *
     * @param uri a uri
     * @return file path
     */
    @Nullable
    public static String getFilePathFromUri(Context context, Uri uri) throws URISyntaxException {
        String selection = null;
        String[] selectionArgs = null;
        // DocumentsContract exists from API 19; Uris that are not documents go straight to the
        // scheme checks below.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // The ID is split at ':'. For the primary volume the rest is resolved under the
                // primary external storage directory; other volumes fall through to the content
                // query below. An ID without ':' makes split[1] throw.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // The download ID must be numeric, otherwise null is returned.
                long downloadId;
                try {
                    downloadId = Long.valueOf(id);
                } catch (NumberFormatException e) {
                    return null;
                }
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), downloadId);
            } else if (isMediaDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                // For media documents the ID prefix picks the MediaStore table and the rest
                // becomes the _id argument; an unknown prefix keeps the document Uri but still
                // adds the selection.
                String type = split[0];

                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[] {split[1]};
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Files.FileColumns.DATA};
            Cursor cursor = null;
            String columnName = MediaStore.Files.FileColumns.DATA;
            try {
                // Only the DATA column is requested; a null cursor yields an empty string, while
                // no row or any exception yields null.
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                        null);
                if (cursor == null) {
                    return "";
                }
                int columnIndex = cursor.getColumnIndexOrThrow(columnName);
                if (cursor.moveToFirst()) {
                    return cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor on every path, including the early return
                // after moveToFirst.
                if (cursor != null) cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri needs no query, because its path is the file path.
            return uri.getPath();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * do install helpwith ipc
     *
     * @param path file path
     * @param context context
     */
    public static void installApk(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        // NEW_TASK lets a context that is not an Activity start the installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri;
            try {
                // From API 24 the file is exposed through a FileProvider whose authority is the
                // package name plus .fileProvider.
                apkUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileProvider", file);
            } catch (Exception e) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.VmPolicy vmPolicy = builder.build();
                StrictMode.setVmPolicy(vmPolicy);
                apkUri = Uri.fromFile(file);
                AppLogger.warn("CommonUtil", "Catch %s when upgrade on file-provider create and solve with change strict-mode and use file directly", e);
            }
            // The installer needs read permission on the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        PackageManager pm = context.getPackageManager();
        // Checking for a handler first avoids ActivityNotFoundException; when there is none, only
        // a warning is logged.
        if (intent.resolveActivity(pm) != null) {
            context.startActivity(intent);
        } else {
            AppLogger.warn("CommonUtil", "cannot resolve activity to install apk");
        }
    }

    public static int secondsToMinutes(int sec) {
        // Rounds down above 60 seconds and gives 1 otherwise: 0 gives 0, 45 gives 1, 150 gives 2,
        // and a negative value also gives 1.
        if (sec == 0) {
            return 0;
        }
        if (sec > 60) {
            return sec / 60;
        } else {
            return 1;
        }
    }

    /**
     * scale size relative to screen width
     *
     * @param dp original size
     * @return scaled size
     */
    public static float scaleToScreenWidth(float dp) {
        // Scales against a 375-unit-wide design, so on a 1080-pixel-wide screen 10 becomes 28.8
        // pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels * dp / 375f;
    }

    /** A price in cents as yuan, at most two decimals: 1990 gives "19.9", 100 gives "1". */
    public static String centsToYuan(int cents) {
        // Locale.US fixes '.' as the decimal separator whatever the device locale.
        return new DecimalFormat("0.##", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US))
                .format(cents / 100.0);
    }

}
