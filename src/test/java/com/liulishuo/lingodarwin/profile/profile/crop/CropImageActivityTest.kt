/*
 * Runs the avatar crop as profile info opens it: a picked image is written to the cache folder,
 * CropImageActivity.launch is called from a bare host, and the screen is built from the recorded
 * intent. A CropIwaResultReceiver registered on the host catches the result once confirm is tapped
 * and the looper is idled. The file it names is then checked for place, extension and square size,
 * and the screen for RESULT_OK and finishing.
 */
package com.liulishuo.lingodarwin.profile.profile.crop

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver
import android.os.Looper
import org.robolectric.annotation.Config

/**
 * The avatar crop, opened as profile info opens it for a picked image (CropImageActivity.launch):
 * confirming saves a square jpg of the framed part in the cache folder and broadcasts it to
 * the opener's CropIwaResultReceiver.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CropImageActivityTest {
    @Test
    fun confirmingSendsTheCroppedSquare() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        val picked = File(app.cacheDir, "picked.png")
        // The source is 400 by 200 and not square, so a square result shows the crop took place.
        picked.outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        CropImageActivity.launch(host, Uri.fromFile(picked))
        // visible() makes the window visible, so the crop view gets laid out and sized before
        // confirm is tapped.
        val screen = Robolectric.buildActivity(CropImageActivity::class.java, shadowOf(host).nextStartedActivity)
                .apply { get().setTheme(R.style.AppTheme) }.setup().visible().get()
        // the opener's receiver, registered as profile info registers it
        var cropped: Uri? = null
        val receiver = CropIwaResultReceiver().apply {
            setListener(object : CropIwaResultReceiver.Listener {
                override fun onCropSuccess(croppedUri: Uri) { cropped = croppedUri }
                override fun onCropFailed(e: Throwable) {}
            })
            register(host)
        }
        screen.findViewById<View>(R.id.tvConfirm).performClick()
        // Idling delivers the broadcast to the receiver before it is unregistered.
        shadowOf(Looper.getMainLooper()).idle()
        receiver.unregister(host)

        val file = File(cropped!!.path!!)
        // The result must sit directly in the cache folder and be a jpg.
        assertTrue(file.parentFile == app.cacheDir && file.name.endsWith(".jpg"))
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // inJustDecodeBounds reads only the size, filling outWidth and outHeight without decoding
        // pixels.
        BitmapFactory.decodeFile(file.path, options)
        assertEquals(options.outWidth, options.outHeight)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }
}
