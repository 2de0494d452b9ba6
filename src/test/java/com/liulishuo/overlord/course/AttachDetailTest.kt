/*
 * Opens the attach-detail page for a sentence that has teaching text and audio but no video or
 * image. Before the page is built, the test hands the app's real MusicService binding to the
 * shadow application. It then checks the shown texts, which media views are visible, and that the
 * dismiss button finishes the page.
 */
package com.liulishuo.overlord.course

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.model.course.SentenceModel
import com.liulishuo.lingodarwin.center.service.MusicService
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import androidx.media.MediaBrowserServiceCompat
import com.liulishuo.overlord.corecourse.CoreCourseRig
import com.liulishuo.overlord.course.activity.AttachDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A sentence's attached material: only the parts the sentence names are shown; the dismiss button closes the page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class AttachDetailTest : CoreCourseRig() {

    @Test
    fun showsTheSentencesTextAndAudioOnly() {
        val sentence = SentenceModel().apply {
            teachingText = "Say please to be polite."
            // audioDuration 65 is read as seconds: 65 = 1 min 5 s, which the page shows as -01:05.
            teachingAudioName = "t1.mp3"; teachingAudioPath = "/tmp/t1.mp3"; audioDuration = 65
        }
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        AttachDetailActivity.start(host, sentence)
        // its audio player connects to the app's music service, as the system joins them
        val music = Robolectric.buildService(MusicService::class.java).create().get()
        // The binding is registered before next builds the page, so any bind the page makes during
        // setup is answered with this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(host, MusicService::class.java), music.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val page = next(host, AttachDetailActivity::class.java)
        // Maps a view id to whether that view is VISIBLE; GONE and INVISIBLE both give false.
        val shown = { id: Int -> page.findViewById<View>(id).visibility == View.VISIBLE }
        assertTrue(texts(page).toString(), texts(page).containsAll(listOf("Say please to be polite.", "-01:05")))
        // Order matters: audio, video, image. Only audio is true, because the sentence sets no
        // video or image.
        assertEquals(listOf(true, false, false), listOf(R.id.audio_view, R.id.video_view, R.id.attached_image).map(shown))
        page.findViewById<View>(R.id.dismiss_btn).performClick()
        // isFinishing is read right after the click, without moving the lifecycle forward.
        assertTrue(page.isFinishing)
    }
}
