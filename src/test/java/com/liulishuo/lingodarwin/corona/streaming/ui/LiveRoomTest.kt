package com.liulishuo.lingodarwin.corona.streaming.ui

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.corona.CoronaPlugin
import com.liulishuo.lingodarwin.corona.streaming.data.UploadStatus
import com.liulishuo.lingodarwin.corona.streaming.data.ui.ListItem
import com.liulishuo.lingodarwin.corona2.CoronaApi
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import io.reactivex.plugins.RxJavaPlugins
import java.nio.file.Files
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Corona's live room as CoronaApi.open starts it for a signed-in student, its session from
 * `GET ncc/emi/session/{id}` of the stand-in server, once the Zego libraries are downloaded and
 * kept. The docs engine has no docs service to sign in to from this host (its SDK's init answers
 * 0), so the docs init that the join asks first fails with 2030001 and the room shows its
 * course-ware failure; the Zego room stand-in is never logged into.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveRoomTest {
    private lateinit var registrations: ServiceLocatorSnapshot
    private lateinit var data: Path
    private lateinit var server: StandInServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(app)
        data = Files.createTempDirectory("corona-room")
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.port()}/")
        registrations = ServiceLocatorSnapshot()
        LoginAndRegisterPlugin().getApi().logout()
        ServiceLocator.registerClasses(mapOf(LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java))
        ServiceLocator.register(app, LoginAndRegisterApi::class.java)
        LoginAndRegisterPlugin.saveUser(app, UserModel(id = "u9", token = "t", accessToken = "a", login = 42L), false)
        Files.createDirectories(app.filesDir.toPath().resolve("dynamic_so"))
        Files.write(app.filesDir.toPath().resolve("dynamic_so/libZegoDocsView.so"), byteArrayOf(0x7f))
    }

    @After
    fun tearDown() {
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        server.stop()
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        RxJavaPlugins.setErrorHandler(null)
    }

    private fun settle() = repeat(20) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The room of session s1 (student 42 with teacher Tea, not started), opened on Wi-Fi. */
    private fun openRoom(): LiveStreamingActivity {
        val file = data.resolve("GET/ncc/emi/session/s1.json")
        Files.createDirectories(file.parent)
        Files.write(file, """{"name": "Room s1", "startAtSec": 0, "endAtSec": 0, "providerType": 1, "state": 1,
            "zego": {"appID": "123", "roomID": "r1", "appSign": "0x01,0x02"},
            "documents": [{"id": "d1", "name": "Doc", "token": "tk"}, {"id": "d2", "name": "Doc 2", "token": "tk2"}],
            "members": [{"nick": "Me", "role": 1, "login": "42", "avatar": ""}, {"nick": "Tea", "role": 2, "login": "7", "avatar": ""}]}""".toByteArray())
        // the device: microphone allowed, memory for the docs view's cache, a Wi-Fi network
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 900L shl 20 })
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        (CoronaPlugin().getApi() as CoronaApi).open(home, "s1")
        val room = Robolectric.buildActivity(LiveStreamingActivity::class.java, shadowOf(home).nextStartedActivity)
            .apply { get().setTheme(R.style.AppTheme); setup() }.get()
        settle()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val wifi = connectivity.activeNetwork
        shadowOf(connectivity).setNetworkCapabilities(wifi, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(wifi) }
        settle()
        return room
    }

    @Test
    fun theRoomLoadsItsSessionAndShowsTheCourseWareFailureWithoutTheDocsEngine() {
        val room = openRoom()

        assertEquals("Me", room.findViewById<TextView>(R.id.studentNameView).text.toString())
        assertEquals("Tea", room.findViewById<TextView>(R.id.teacherNameView).text.toString())
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.streamStatusLayout).visibility)
        assertEquals(room.getString(R.string.corona_stream_status_course_ware_load_failed),
            room.findViewById<TextView>(R.id.streamStatusDescView).text.toString())
        assertEquals(View.GONE, room.findViewById<View>(R.id.streamLoadingView).visibility)
    }

    @Test
    fun aChatMessageShowsAtOnceAndStaysUnsentWhileTheRoomSdkIsNotUp() {
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it } // the app's handler prints them
        val room = openRoom()
        val send = room.findViewById<TextView>(R.id.sendButton)
        room.findViewById<EditText>(R.id.messageEditText).setText("  ")
        assertEquals(false, send.isEnabled)
        room.findViewById<EditText>(R.id.messageEditText).setText("hello")
        send.performClick()
        settle()

        val messages = (room.findViewById<RecyclerView>(R.id.portraitMessagesRecyclerView).adapter as PortraitMessageAdapter).data
        val item = messages.single() as ListItem.MessageItem
        assertEquals("hello", item.message.content)
        // the client refuses before asking the SDK ("Zego SDK Not Init"); the item stays as sent,
        // and the refusal is handled by the send itself instead of reaching the global handler
        assertEquals(UploadStatus.UPLOADING, item.message.uploadStatus)
        assertEquals(emptyList<Throwable>(), errors)
        assertEquals(false, send.isEnabled)
    }
}
