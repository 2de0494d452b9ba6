/*
 * Base activity that lets the user pick a photo from the camera or the album through a chooser
 * dialog and passes the outcome to subclasses. showPickerDialog opens the dialog; each choice
 * checks the camera or storage permission first and asks for it with request code 100 or 200 if
 * missing. onRequestPermissionsResult repeats that step once it is granted. In onActivityResult,
 * code 11002 gives a picked image to onImageSelected, 11001 hands camera data to the helper and a
 * cropped uri to onImageCropped. A non-OK result, missing data or a null crop leads to
 * onCameraCropCancelled.
 */
package com.liulishuo.lingodarwin.center.base

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.StringRes
import com.liulishuo.brick.R
import com.liulishuo.brick.vendor.CameraCropHelper
import com.liulishuo.brick.vendor.callback.CropResultListener
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.util.PermissionUtil
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseCameraCropActivity : LightStatusBarActivity() {

    /**
     * Created on first use; dialog cancellation is forwarded to onCameraCropCancelled.
     */
    private val cameraCrop by lazy {
        CameraCropImpl(this, DialogInterface.OnCancelListener { onCameraCropCancelled() })
    }

    protected fun showPickerDialog(@StringRes titleResId: Int) {
        cameraCrop.showChooser(getString(titleResId))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            // grantResults runs parallel to permissions, so the index locates the camera result;
            // on denial nothing is called, not even onCameraCropCancelled.
            val index = permissions.indexOf(PermissionUtil.getCameraPermission())
            if (index != -1 && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                // Calling again re-checks the now granted permission and goes on to the helper's
                // camera step.
                cameraCrop.requestCameraPermission()
            }
        } else if (requestCode == 200) {
            val index = permissions.indexOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (index != -1 && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                cameraCrop.requestStoragePermission()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.log("BaseCameraCropActivity", "onActivityResult: $requestCode, $resultCode, $data")
        // Any non-OK result, even for request codes this class never started, triggers
        // onCameraCropCancelled; OK results with other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                11002 -> {
                    if (data != null && data.data != null) {
                        onImageSelected(data.data!!)
                    } else {
                        onCameraCropCancelled()
                    }
                }
                // A null cropped uri from the helper is treated as a cancel.
                11001 -> cameraCrop.handleCameraResult(data, object : CropResultListener {
                    override fun onCropResult(uri: Uri?) {
                        if (uri != null) {
                            onImageCropped(uri)
                        } else {
                            onCameraCropCancelled()
                        }
                    }
                })
            }
        } else {
            onCameraCropCancelled()
        }
    }

    abstract fun onImageSelected(uri: Uri)

    abstract fun onImageCropped(uri: Uri)

    protected open fun onCameraCropCancelled() {}

    /**
     * Returns false for every permission, so callers asking whether to explain a permission first
     * are always told no.
     */
    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        return false
    }

    /**
     * Configures the helper with the darwin_share_img name, the packageName plus .fileProvider
     * authority and a callback that ignores results; results are read in onActivityResult instead.
     */
    inner class CameraCropImpl(
        private val context: Activity,
        private val cancelListener: DialogInterface.OnCancelListener
    ) : CameraCropHelper(
        context,
        "darwin_share_img", "${context.packageName}.fileProvider",
        NoOpCallback
    ) {

        override fun requestCameraPermission() {
            val permission = PermissionUtil.getCameraPermission()
            if (!EasyPermissions.hasPermissions(context, permission)) {
                // Empty rationale with request code 100, which onRequestPermissionsResult matches
                // to resume the camera step.
                EasyPermissions.requestPermissions(context, "", 100, permission)
                return
            }

            super.requestCameraPermission()
        }

        override fun requestStoragePermission() {
            if (!EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Request code 200 is matched in onRequestPermissionsResult to resume the album
                // step.
                EasyPermissions.requestPermissions(context, "", 200, Manifest.permission.READ_EXTERNAL_STORAGE)
                return
            }

            super.requestStoragePermission()
        }

        override fun showChooser(title: String?) {
            // Order matters: index 0 is the camera and 1 the album, matched in the click handler
            // below.
            val items = arrayOf(
                context.getString(R.string.brick_photo_from_camera),
                context.getString(R.string.brick_photo_from_album)
            )
            val builder = AlertDialog.Builder(context)
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title)
            }
            builder.setItems(items, { _, which ->
                when (which) {
                    0 -> requestCameraPermission()
                    1 -> requestStoragePermission()
                }
            })
            // Back or a touch outside cancels the dialog and reaches onCameraCropCancelled;
            // picking an item only dismisses it.
            builder.setOnCancelListener(cancelListener)

            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
    }

    companion object {
        private object NoOpCallback : CameraCropHelper.Callback {
            override fun onResult(helper: CameraCropHelper) {
            }
        }
    }
}
