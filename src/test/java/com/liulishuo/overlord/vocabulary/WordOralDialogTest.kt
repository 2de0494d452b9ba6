/*
 * Exercises the PronounceService calls that lessons use, with VocabularyPlugin behind the service
 * and a StandInServer serving the start data. Setup and teardown match the word book test: both
 * base URLs point at one server, the ServiceLocator is snapshotted, the two services are
 * registered and a user is saved, and tearDown undoes these again. Dialog tests call
 * showWordOralDialog from a Host activity, take the intent it started and build
 * WordOralDialogActivity from it. They then poll with waitFor until the brief, the empty view or a
 * storage change shows up. The last two tests start the practice screen and record an audio play,
 * then check the pending upload queue off the main thread.
 */
package com.liulishuo.overlord.vocabulary

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.data_event.DataEvent
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta
import com.liulishuo.lingodarwin.center.data_event.helper.PlayAudioInfoFactory
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.center.util.SelectedWord
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.lingodarwin.center.model.course.WordInfo
import com.liulishuo.overlord.vocabulary.activity.WordOralDialogActivity
import com.liulishuo.overlord.vocabulary.activity.WordOralPracticeActivity
import com.liulishuo.vocabulary.api.model.PhoneInfo
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import com.liulishuo.vocabulary.api.PronounceService
import java.nio.file.Paths
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * A word picked in a lesson's text, as the lessons open it through PronounceService
 * (VocabularyPlugin.showWordOralDialog): the word dialog shows the word's brief from the start
 * data; a refused look-up shows the dialog's own "no word" view with the picked word.
 * A weak sound's practice (startWordOralPractice) opens the practice screen for the word, and a
 * play of its audio is kept for upload.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class WordOralDialogTest {
    /**
     * An empty BaseActivity subclass, built to act as the caller for the service's calls.
     */
    class Host : BaseActivity()

    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var server: StandInServer
    private val urls = listOf(DWApi.BASE_URL_PROPERTY, DWApi.OVERLORD_BASE_URL_PROPERTY)

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        server = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        urls.forEach { System.setProperty(it, "http://127.0.0.1:${server.port()}/") }
        registrations = ServiceLocatorSnapshot()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            PronounceService::class.java to VocabularyPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        ServiceLocator.register(app, PronounceService::class.java)
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u7", token = "t", accessToken = "a", login = 7L), false)
    }

    @After
    fun tearDown() {
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        server.stop()
        urls.forEach { System.clearProperty(it) }
    }

    /**
     * Pumps the main looper every 20 ms until the condition holds, and fails with the given
     * message once 30 s have passed.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        if (!condition()) fail(what)
    }

    /**
     * Returns only the activity; openDialogController keeps the controller so a test can call
     * recreate().
     */
    private fun openDialog() = openDialogController().get()

    private fun openDialogController(): ActivityController<WordOralDialogActivity> {
        val host = Robolectric.buildActivity(Host::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // The picked word is "coat", the word the assertions expect back. idle() runs what the
        // call posted before the started intent is read.
        ServiceLocator.get(PronounceService::class.java).showWordOralDialog(host, 1, SelectedWord("coat"))
        shadowOf(Looper.getMainLooper()).idle()
        return Robolectric.buildActivity(WordOralDialogActivity::class.java, shadowOf(host).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme) }.setup()
    }

    @Test
    fun aPickedWordShowsItsBrief() {
        val dialog = openDialog()
        // The safe calls are needed because the brief's views are not in the hierarchy until the
        // answer has been handled.
        waitFor("the brief shown") { dialog.findViewById<TextView>(R.id.tvWord)?.text?.toString() == "coat" }
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.llEmpty).visibility)
    }

    @Test
    fun aDialogRecreatedFromItsSavedStateShowsTheSameWord() {
        val controller = openDialogController()
        waitFor("the brief shown") { controller.get().findViewById<TextView>(R.id.tvWord)?.text?.toString() == "coat" }
        // Zeroing the stored look-up time before recreate() lets the wait below tell a new
        // look-up, which writes a non-zero time, apart from the first one.
        KeyValueStorage.putLong("key.word.last.search.time", 0)
        controller.recreate()
        // the recreated dialog looks the word up again (the brief shown is the one its fragment kept)
        waitFor("the word looked up again") { KeyValueStorage.getLong("key.word.last.search.time") != 0L }
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.llEmpty).visibility)
    }

    @Test
    fun aRefusedLookUpShowsThePickedWordAlone() {
        // The server is stopped before the dialog opens, so the look-up fails.
        server.stop()
        val dialog = openDialog()
        val empty = dialog.findViewById<View>(R.id.llEmpty)
        waitFor("the no-word view shown") { empty.visibility == View.VISIBLE }
        assertEquals("coat", dialog.findViewById<TextView>(R.id.tvEmptyWord).text.toString())
        // On a refused look-up the brief's word view is absent from the hierarchy, not just
        // hidden.
        assertEquals(null, dialog.findViewById<View>(R.id.tvWord))
    }

    @Test
    fun aWeakSoundsPracticeOpensForTheWord() {
        val host = Robolectric.buildActivity(Host::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        ServiceLocator.get(PronounceService::class.java)
            .startWordOralPractice(host, 1, "coat", 40, PhoneInfo(WordInfo.Syllable.Phone(), 0, 0), 3, null)
        // The practice does not start at once, so the test waits with peekNextStartedActivity,
        // which leaves the intent for nextStartedActivity to take.
        waitFor("the practice started") { shadowOf(host).peekNextStartedActivity() != null }
        val practice = Robolectric.buildActivity(WordOralPracticeActivity::class.java, shadowOf(host).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // the start data's phonetics carry no type the screen asks for ("us": the tree hides the
        // converter's type), so the screen shows the word alone
        assertEquals("coat", practice.findViewById<TextView>(R.id.tvEmptyWord).text.toString())
        assertEquals(View.VISIBLE, practice.findViewById<View>(R.id.llEmpty).visibility)
    }

    @Test
    fun aPlayOfAWordsRecordingIsKeptForUpload() {
        // as the practice's players report a play's length
        PlayAudioInfoFactory.recordPlayDuration(RuntimeEnvironment.getApplication(), 1500,
            PlayAudioInfoFactory.createWordBookPlay("coat", "a1", PlayAudioMeta.AudioType.USER_AUDIO))
        // read off the main thread, as the upload's sync of plays reads it
        fun kept() = Executors.newSingleThreadExecutor().submit<Boolean> {
            // Each call queues the read on a new single-thread executor and blocks on get(). It
            // returns true once a pending PLAY_AUDIO body carries the word-book word "coat".
            DirtyBodyManager.getInstance().loadPendingByKind(100, DataEvent.Kind.PLAY_AUDIO.toString())
                .any { it.playAudioMeta?.word_book?.word == "coat" }
        }.get()
        // waitFor repeats the off-thread read, pumping the main looper between tries, until the
        // recorded play is among the pending bodies or the deadline passes.
        waitFor("the play kept for upload") { kept() }
    }
}
