package com.liulishuo.brick.vendor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.liulishuo.brick.R;
import com.liulishuo.brick.vendor.callback.CropResultListener;

import java.io.File;

/**
 * Gets an image for the activity: a photo taken with the camera app (request
 * {@link #REQUEST_CAMERA}) or one picked from the album (request {@link #REQUEST_ALBUM}). The
 * activity hands the camera's result back through {@link #handleCameraResult}; an album result
 * carries the picked image's Uri itself. The photo is written to {@code <fileName>.jpg} in the
 * app's cache folder, shared with the camera app through the FileProvider of {@code authority}.
 */
public class CameraCropHelper {
    public static final int REQUEST_CAMERA = 11001;
    public static final int REQUEST_ALBUM = 11002;

    /** Told each time the helper has handled a result. */
    public interface Callback {
        void onResult(CameraCropHelper helper);
    }

    private final Activity activity;
    private final String fileName;
    private final String authority;
    private final Callback callback;

    public CameraCropHelper(Activity activity, String fileName, String authority, Callback callback) {
        this.activity = activity;
        this.fileName = fileName;
        this.authority = authority;
        this.callback = callback;
    }

    /** Offers the camera and the album. */
    public void showChooser(String title) {
        String[] items = {
                activity.getString(R.string.brick_photo_from_camera),
                activity.getString(R.string.brick_photo_from_album)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, (dialog, which) -> {
            if (which == 0) {
                requestCameraPermission();
            } else {
                requestStoragePermission();
            }
        });
        builder.create().show();
    }

    /** Opens the camera app (subclasses first make sure the permission is granted). */
    public void requestCameraPermission() {
        File photo = photoFile();
        File dir = photo.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Toast.makeText(activity, R.string.brick_photo_sd_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareableUri(photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    /** Opens the album (subclasses first make sure the permission is granted). */
    public void requestStoragePermission() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_ALBUM);
    }

    /** The photo the camera wrote, or null when it wrote none. */
    public void handleCameraResult(Intent data, CropResultListener listener) {
        File photo = photoFile();
        listener.onCropResult(photo.isFile() && photo.length() > 0 ? Uri.fromFile(photo) : null);
        if (callback != null) {
            callback.onResult(this);
        }
    }

    File photoFile() {
        return new File(activity.getCacheDir(), fileName + ".jpg");
    }

    private Uri shareableUri(File file) {
        try {
            return FileProvider.getUriForFile(activity, authority, file);
        } catch (IllegalArgumentException e) {
            // No FileProvider for the authority: the camera app gets the file itself.
            return Uri.fromFile(file);
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No camera or album app on the device: nothing to pick from.
        }
    }
}
