package com.liulishuo.overlord.corecourse

import android.app.Application
import android.content.Intent
import android.view.View
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.activity.CCShareCheckInActivity
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The check-in share: today's study status drawn into a share picture (its QR code loaded), then the share bar; without a QR code its error shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class CheckInShareTest : CoreCourseRig() {

    /**
     * The model travels as an intent extra under "study_status_model"; "share_kind" 1 is the kind
     * both tests use.
     */
    private fun open(status: CCStudyStatusModel) = Robolectric.buildActivity(CCShareCheckInActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CCShareCheckInActivity::class.java).putExtra("study_status_model", status).putExtra("share_kind", 1)).setup().get()

    private fun status(qrcode: String?) = CCStudyStatusModel().apply { studyTimeToday = 900; totalDaysForSharing = 12; shareTitle = "Day 12"
        qrcodeUrl = qrcode; qrcodeContent = "Scan to study"; user = CCStudyStatusModel.User().apply { nick = "Lin" } }

    @Test
    fun thePictureIsSavedAndItsShareBarShows() {
        // deleteOnExit removes the image when the JVM ends.
        val qr = File.createTempFile("qrcode", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", qr)
        val share = open(status("file://${qr.path}"))
        runUntil { share.findViewById<View>(R.id.ll_share_bar)?.isShown == true }
        assertTrue(share.findViewById<View>(R.id.tv_share_to_friends_for_lottery).isShown)
        // The thumbnail's tag is the saved picture's path, and that file must exist.
        assertTrue(File(share.findViewById<View>(R.id.img_thumbnail).tag as String).isFile)
        assertEquals(View.GONE, share.findViewById<View>(R.id.error_view).visibility)
    }

    @Test
    fun withoutAQrCodeItsErrorShows() {
        val share = open(status(null))
        runUntil { share.findViewById<View>(R.id.error_view).isShown }
        assertTrue(share.findViewById<View>(R.id.error_view).isShown)
        // Null from findViewById means the share bar is not in the view tree at all, not just
        // hidden.
        assertEquals(null, share.findViewById<View>(R.id.ll_share_bar))
    }
}
