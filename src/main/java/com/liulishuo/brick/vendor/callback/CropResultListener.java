package com.liulishuo.brick.vendor.callback;

import android.net.Uri;

/** Receives the image a CameraCropHelper got; null when there is none. */
public interface CropResultListener {
    void onCropResult(Uri uri);
}
