package com.liulishuo.lingodarwin.center.base

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseCameraCropActivityTest {

    @Before
    fun quiet() = quietLogs()

    class AvatarActivity : BaseCameraCropActivity() {
        val results = mutableListOf<String>()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }

        fun pick() = showPickerDialog(R.string.brick_photo_pick)

        override fun onImageSelected(uri: Uri) {
            results += "selected $uri"
        }

        override fun onImageCropped(uri: Uri) {
            results += "photo ${uri.lastPathSegment}"
        }

        override fun onCameraCropCancelled() {
            results += "cancelled"
        }
    }

    @Test
    fun aPhotoTakenWithTheCameraComesBackAndACancelIsReported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(AvatarActivity::class.java).setup().get()

        activity.pick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(0)
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        assertEquals(11001, camera.requestCode)

        // The camera app writes the photo where it was told to.
        File(activity.cacheDir, "darwin_share_img.jpg").writeBytes(byteArrayOf(1, 2, 3))
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null)

        assertEquals(listOf("photo darwin_share_img.jpg", "cancelled"), activity.results)
    }

    @Test
    fun withoutTheCameraPermissionItIsAskedForFirst() {
        val activity = Robolectric.buildActivity(AvatarActivity::class.java).setup().get()
        activity.pick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(0)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(100, request.requestCode)
        assertTrue(request.requestedPermissions.contains(Manifest.permission.CAMERA))
    }
}
