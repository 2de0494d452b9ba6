package com.liulishuo.lingodarwin.conversation

import android.Manifest
import android.app.Activity
import android.app.Application
import android.media.AudioManager
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.conversation.activity.ConversationHistoryActivity
import com.liulishuo.lingodarwin.conversation.activity.ConversationMainActivity
import com.liulishuo.lingodarwin.conversation.chat.ChatAuthHelper
import com.liulishuo.lingodarwin.conversation.chat.ChatManager
import com.liulishuo.lingodarwin.conversation.model.ChatMsgType
import com.liulishuo.lingodarwin.conversation.navigation.ConversationNavigator
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterPlugin
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.session.ServiceLocatorSnapshot
import com.liulishuo.log.LoggerFacade
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.standin.StandInServer
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.liulishuo.thanossdk.api.ThanosApi
import com.liulishuo.thanossdk.api.ThanosApi2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.DataInputStream
import java.io.OutputStream
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.security.MessageDigest
import java.time.Duration
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The conversation practice home, opened through the plugin's navigator: the practice settings,
 * the level test's result that opens matching, and the partner statistics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class ConversationHomeTest {
    /**
     * Taken in setUp after nothing is registered yet, and restored in tearDown so the plugins
     * registered here do not reach the next test.
     */
    private lateinit var registrations: ServiceLocatorSnapshot
    private var server: StandInServer? = null
    /**
     * Bound when the test instance is made, on a free loopback port with a backlog of one. JUnit
     * makes a new instance per test, so each test has its own socket, closed in tearDown or
     * earlier by the test that needs the chat connection refused.
     */
    private val chat = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
    /**
     * Set by the chat thread once the app's upgrade is accepted; openChat waits for it to be
     * non-null before send may use it.
     */
    private var chatOut: OutputStream? = null
    /** The bizType of each JSON message the app sends on the chat socket. */
    private val sent = LinkedBlockingQueue<Int>()
    private val keptStudyTime = StudyTimeCollector.getConfig()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
        registrations = ServiceLocatorSnapshot()
        // Maps each API to its plugin class first; register then creates the plugin for the
        // application.
        ServiceLocator.registerClasses(mapOf(
            LoginAndRegisterApi::class.java to LoginAndRegisterPlugin::class.java,
            ConversationNavigator::class.java to ConversationPlugin::class.java))
        listOf(LoginAndRegisterApi::class.java, ConversationNavigator::class.java).forEach { ServiceLocator.register(app, it) }
        // A saved user with login 42 lets the app run as logged in. The same 42 appears as the
        // study-time user and as a record's receiverId. tearDown logs this user out.
        LoginAndRegisterPlugin.saveUser(app, UserModel(token = "t", accessToken = "a", login = 42L), false)
    }

    @After
    fun tearDown() {
        // Logout goes through the registered plugin, so it runs before registrations.restore
        // removes that registration.
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout()
        registrations.restore()
        ChatManager.release()
        server?.stop()
        chat.close()
        System.clearProperty(SCORER)
        StudyTimeCollector.setConfig(keptStudyTime)
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        System.clearProperty(APOLLO)
        System.clearProperty(ACCOUNT)
    }

    private fun openHome(data: Path, shows: String, timeStamp: String? = null, peerId: String? = null): ConversationMainActivity {
        server = StandInServer(data, 0).apply { start() }
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server!!.port()}/")
        // Opened as a web page's "conversation" command does.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The defaults pass null for both timeStamp and peerId; only the invitation test passes
        // values.
        ServiceLocator.get(ConversationNavigator::class.java).openConversation(timeStamp, peerId, from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(ConversationMainActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(ConversationMainActivity::class.java, intent).setup().get()
        runUntil { shows in texts(screen.window.decorView) }
        return screen
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /** Runs the main thread until [condition]; [step] moves the app's clock on each turn. */
    private fun runUntil(step: Long = 0, condition: () -> Boolean) {
        // With step 0, idleFor runs only tasks already due; a positive step moves the looper's
        // clock that far on every turn, so delayed posts run too. With step 50, one second of real
        // waiting is about 50 turns of at least 20 ms each, moving the app's clock about 2.5 s.
        // The wait ends quietly at 30 s, leaving the following assertion to fail.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(20)
        }
    }

    @Test
    fun homeShowsTheSettingsAndAPassedLevelTestOpensMatchingWithTheStatistics() {
        val statistics = "12 partners, 50 recordings, 3 conversations"
        val home = openHome(Paths.get("src/test/resources/start-data"), statistics)
        val shown = texts(home.window.decorView)

        assertTrue(shown.toString(), listOf("Talk with a partner", "Practise a real conversation in English",
            "Your level test is passed", statistics).all { it in shown })
        // The label and the enabled state together show that matching is open after a passed level
        // test.
        val start = home.findViewById<TextView>(R.id.convr_entra_start_btn)
        assertEquals("Start", start.text.toString())
        assertTrue(start.isEnabled)
    }

    /** The level popup that home opens: its shown texts lie apart, and OK closes it at a touch on its centre. */
    @Test
    fun theLevelPopupsTextsLieApartAndItsOkClosesItAtATouch() {
        // The popup opens for a level the user has not seen it at (another test may have).
        KeyValueStorage.instance.putInt("key.conversation.last_pt_level", 0)
        openHome(Paths.get("src/test/resources/start-data"), "12 partners, 50 recordings, 3 conversations")
        // The popup appears after home has loaded, so the test waits for any dialog before reading
        // it.
        runUntil { ShadowDialog.getLatestDialog() != null }
        val popup = ShadowDialog.getLatestDialog()
        val ok = popup.findViewById<TextView>(R.id.tv_positive)
        // Advancing the clock 50 ms per turn lets the delayed steps in showing the popup run until
        // OK is visible and has a click listener.
        runUntil(50) { ok.isShown && ok.hasOnClickListeners() }

        val boxes = mutableListOf<Pair<String, Rect>>()
        // Boxes use screen coordinates so that every text is compared in one frame; empty texts
        // are left out of the overlap check.
        fun collect(view: View) {
            if (view is TextView && view.isShown && view.text.isNotEmpty()) {
                val at = IntArray(2).also(view::getLocationOnScreen)
                boxes += view.text.toString() to Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(popup.window!!.decorView)
        // Requires OK plus at least two other texts, so the overlap check compares more than a
        // single pair.
        assertTrue(boxes.toString(), "OK" in boxes.map { it.first } && boxes.size > 2)
        // Visits each unordered pair once: 4 texts give 6 comparisons. Rect.intersects uses strict
        // comparisons, so two boxes that only share an edge pass.
        for (i in boxes.indices) for (j in i + 1 until boxes.size) {
            assertFalse("${boxes[i]} / ${boxes[j]}", Rect.intersects(boxes[i].second, boxes[j].second))
        }

        // Window coordinates, not screen ones, because the events go straight to the popup's decor
        // view.
        val at = IntArray(2).also(ok::getLocationInWindow)
        val x = at[0] + ok.width / 2f
        val y = at[1] + ok.height / 2f
        val now = SystemClock.uptimeMillis()
        // A DOWN and an UP 50 ms apart at the same point make a tap on OK's centre; idle then runs
        // the work the click leaves on the main looper before isShowing is checked.
        popup.window!!.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        popup.window!!.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(popup.isShowing)
    }

    @Test
    fun aPartnersInvitationOpensTheInviteDialog() {
        // Opened as an invitation does: with the inviting partner and the time of the invitation, now.
        openHome(Paths.get("src/test/resources/start-data"), "12 partners, 50 recordings, 3 conversations",
            (System.currentTimeMillis() / 1000).toString(), "p1")
        // The time stamp passed above is in seconds as a string, for example 12_345_678 ms gives
        // "12345". This check looks through every shown dialog rather than only the latest one.
        runUntil { ShadowDialog.getShownDialogs().any { "Invitation" in texts(it.window!!.decorView) } }

        assertTrue(ShadowDialog.getShownDialogs().any { "A partner invites you to talk" in texts(it.window!!.decorView) })
    }

    @Test
    fun refusedLevelTestKeepsMatchingClosedAndOffersTheTest() {
        // Only settings.json is copied into the fresh directory, so the settings load, while every
        // other request, the level test's included, finds no stored answer.
        val data = Files.createTempDirectory("convr")
        val settings = data.resolve("GET/nico/conversation/settings.json")
        Files.createDirectories(settings.parent)
        Files.copy(Paths.get("src/test/resources/start-data/GET/nico/conversation/settings.json"), settings)

        val home = openHome(data, "Talk with a partner")
        // The title appears before the assessment entry, so the test waits for the entry too.
        runUntil { home.findViewById<View>(R.id.rl_go_capability_assessment).isShown }

        assertTrue(home.findViewById<View>(R.id.rl_go_capability_assessment).isShown)
        val start = home.findViewById<TextView>(R.id.convr_entra_start_btn)
        assertEquals("Not open now", start.text.toString())
        assertFalse(start.isEnabled)
    }

    /** Home's start button, with a bound mobile (the account server's real-name answer), opens matching. */
    private fun startMatching(): ConversationMainActivity {
        // Set before home opens, so the chat connection made on start goes to the local
        // ServerSocket.
        System.setProperty(APOLLO, "ws://127.0.0.1:${chat.localPort}/")
        val home = openHome(Paths.get("src/test/resources/start-data"), "12 partners, 50 recordings, 3 conversations")
        // Set once home is open and before the click, because the start click's real-name check is
        // what uses this URL.
        System.setProperty(ACCOUNT, "http://127.0.0.1:${server!!.port()}")
        home.findViewById<TextView>(R.id.convr_entra_start_btn).performClick()
        // Steps the clock 50 ms per turn so that delayed steps of starting the match can run.
        runUntil(50) { "Matching" in texts(home.window.decorView) }
        assertTrue(texts(home.window.decorView).toString(), "Matching" in texts(home.window.decorView))
        return home
    }

    /** Takes a socket's WebSocket upgrade on [server]; returns the socket. */
    private fun upgrade(server: ServerSocket): java.net.Socket {
        // Blocks until the app connects.
        val socket = server.accept()
        val input = DataInputStream(socket.getInputStream())
        // Reads header lines up to the blank line that ends the request, then takes the
        // Sec-WebSocket-Key value, with the header name matched case-insensitively. If no such
        // header exists, first throws NoSuchElementException.
        val key = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
            .first { it.startsWith("Sec-WebSocket-Key:", true) }.substringAfter(':').trim()
        // The accept value is Base64 of SHA-1 over the key followed by the protocol's fixed GUID;
        // the client checks it against its own key before it treats the connection as open.
        val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
            .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\n" +
            "Connection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
        return socket
    }

    /** Reads one masked client frame: its opcode and payload. */
    private fun readFrame(input: DataInputStream): Pair<Int, ByteArray> {
        // The low four bits of the first byte are the opcode: 0x81 gives 1, a text frame, and 0x88
        // gives 8, a close frame.
        val opcode = input.readUnsignedByte() and 0x0f
        // The mask bit is cleared from the second byte, so 0x85 gives length 5; a value of 126
        // means the real length follows in two bytes. Client frames carry a four-byte mask, which
        // is read next.
        val length = (input.readUnsignedByte() and 0x7f).let { if (it == 126) input.readUnsignedShort() else it }
        val mask = ByteArray(4).also(input::readFully)
        // Each payload byte is XORed with the mask byte at its index mod 4; for example, masked
        // 0x35 with mask 0x5d gives 0x68.
        return opcode to ByteArray(length).also(input::readFully).mapIndexed { i, b -> (b.toInt() xor mask[i % 4].toInt()).toByte() }.toByteArray()
    }

    /**
     * Builds an unmasked binary frame with FIN set (0x82). A 200-byte payload gets the header
     * 0x82, 126, 0x00, 0xC8; below 126, the size fits in the second byte.
     */
    private fun binaryFrame(payload: ByteArray) = (if (payload.size < 126) byteArrayOf(0x82.toByte(), payload.size.toByte())
        else byteArrayOf(0x82.toByte(), 126, (payload.size shr 8).toByte(), payload.size.toByte())) + payload

    /** The chat server's side: takes the socket's upgrade, then queues the bizType of each message the app sends. */
    private fun serveChat() = Thread {
        runCatching {
            val socket = upgrade(chat)
            val input = DataInputStream(socket.getInputStream())
            // Published only after the upgrade reply is written, so send cannot write before the
            // handshake is done.
            chatOut = socket.getOutputStream()
            while (true) {
                val (opcode, payload) = readFrame(input)
                // Only text frames are parsed, and the first bizType number is queued:
                // {"bizType":3,...} queues 3. A text frame without that field throws and stops the
                // reader.
                if (opcode == 1) sent.add(Regex("\"bizType\":(\\d+)").find(String(payload))!!.groupValues[1].toInt())
                // Opcode 8 is the app closing the socket.
                if (opcode == 8) break
            }
        }
    }.apply { isDaemon = true; start() }

    /** Sends a chat message as the server does, JSON in a binary frame, after a ping that keeps the app's heartbeat content. */
    private fun send(id: String, type: Int, data: String) {
        // data goes into bizData unquoted, so it must already be JSON.
        val payload = """{"bizId":"$id","bizType":$type,"sentAt":0,"commandId":0,"bizData":$data}""".toByteArray()
        // 0x89 with length 0 is an empty ping. Both frames go out in one write, followed by a
        // flush.
        chatOut!!.apply { write(byteArrayOf(0x89.toByte(), 0) + binaryFrame(payload)); flush() }
    }

    /**
     * Each poll takes one queued type and drops it if it differs, so messages of other types sent
     * before the awaited one are consumed along the way. After 30 s without a match, the wait
     * fails with an AssertionError.
     */
    private fun awaitSent(type: Int) {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (sent.poll(20, TimeUnit.MILLISECONDS) == type) return
        }
        throw AssertionError("the app sent no message of type $type")
    }

    /** Matching on the chat socket: its MATCH message finds the partner and opens the chat, which tells the server it is ready. */
    private fun openChat(): ConversationMainActivity {
        // The study-time settings the app's start gives (the chat counts its speaking time).
        StudyTimeCollector.setConfig(StudyTimeCollector.Config(StudyTimeCollector.AppKind.Overlord, StudyTimeCollector.PlatformKind.Android,
            userLogin = 42, appVersion = "100", osVersion = "15", deviceId = "d1", debug = false, logger = null))
        // The reader starts before matching, so the app's connection is upgraded as soon as it
        // arrives.
        serveChat()
        val screen = startMatching()
        // Sending before the upgrade has set chatOut would throw at the !! in send.
        runUntil { chatOut != null }
        // The MATCH names peer p1 and scenario 21; the test then waits for "Amy", the name
        // expected for p1, and for the scenario's title.
        send("m1", ChatMsgType.MATCH.type, """{"peerId":"p1","scenarioId":"21","role":1,"sessionId":"s1","matchId":"m1","matchType":1,"matchLogic":1,"scriptLogic":1}""")
        runUntil(50) { "Amy" in texts(screen.window.decorView) }
        assertTrue(texts(screen.window.decorView).toString(), "Partner found" in texts(screen.window.decorView))
        runUntil(50) { "At the cafe" in texts(screen.window.decorView) }
        // The app's STATUS_SYNC marks the chat as ready; any messages it sent before that were
        // taken off the queue by this wait.
        awaitSent(ChatMsgType.STATUS_SYNC.type)
        return screen
    }

    @Test
    fun aPartnerMatchedOnTheChatSocketTalksUntilTheServerEndsTheChat() {
        val screen = openChat()
        // The chat opens with the scenario's title and prologue.
        assertTrue(texts(screen.window.decorView).toString(), "You meet a friend at a cafe and order drinks." in texts(screen.window.decorView))
        send("s1", ChatMsgType.SCENARIO.type, """{"position":0,"role":1,"originalContent":"What would you like to drink?","isGuide":false}""")
        runUntil(50) { screen.findViewById<TextView>(R.id.convr_origin_tv).text.toString() == "What would you like to drink?" }
        assertEquals("What would you like to drink?", screen.findViewById<TextView>(R.id.convr_origin_tv).text.toString())

        // The server's order to close with reason 100 completes the chat.
        send("o1", ChatMsgType.ORDER.type, """{"code":1,"reason":100}""")
        runUntil(50) { "The conversation is over" in texts(screen.window.decorView) }
        assertTrue(texts(screen.window.decorView).toString(), "The conversation is over" in texts(screen.window.decorView))
        // Once the chat has ended, the record area is hidden and the result area is shown.
        assertFalse(screen.findViewById<View>(R.id.convr_record_rl).isShown)
        assertTrue(screen.findViewById<View>(R.id.convr_result_rl).isShown)
    }

    @Test
    fun aPrologueLineFromTheServerIsShownAndTheChatGoesOnToTheNextLine() {
        val screen = openChat()
        // The server's first line is a prologue (chat type 1); the user's line follows it.
        send("s1", ChatMsgType.SCENARIO.type, """{"position":0,"chatType":1,"role":2,"isGuide":false}""")
        send("s2", ChatMsgType.SCENARIO.type, """{"position":1,"role":1,"originalContent":"What would you like to drink?","isGuide":false}""")
        // Position 1's line appears only if the prologue at position 0, which was sent without
        // originalContent, is passed over.
        runUntil(50) { screen.findViewById<TextView>(R.id.convr_origin_tv).text.toString() == "What would you like to drink?" }

        assertEquals("What would you like to drink?", screen.findViewById<TextView>(R.id.convr_origin_tv).text.toString())
    }

    @Test
    fun thePartnersRecordPlaysInItsBubble() {
        val screen = openChat()
        // The partner's line waits in an empty bubble until the partner's record arrives.
        send("s1", ChatMsgType.SCENARIO.type, """{"position":0,"role":2,"originalContent":"Hi, what can I get you?","isGuide":false}""")
        // The partner's empty bubble is found by its tag before any record exists.
        runUntil(50) { screen.window.decorView.findViewWithTag<View>("AUDIO_OTHER_EMPTY") != null }
        assertNotNull(screen.window.decorView.findViewWithTag<View>("AUDIO_OTHER_EMPTY"))
        val url = "http://127.0.0.1:${server!!.port()}/peer.mp3"
        send("r1", ChatMsgType.RECORD.type, """{"senderId":"p1","receiverId":"42","position":0,"audioUrl":"$url","audioDuration":2500}""")
        // The bubble is looked up by its audio url as its tag once the record is attached.
        runUntil(50) { screen.window.decorView.findViewWithTag<View>(url) != null }

        val bubble = screen.window.decorView.findViewWithTag<View>(url)
        // An audioDuration of 2500 ms is expected to show as "2 s".
        assertEquals("2 s", bubble.findViewById<TextView>(R.id.tv_duration).text.toString())
        // It plays at once: the player asks for the audio focus and the bubble's icon shows it playing.
        assertNotNull(shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest)
        assertNotNull(bubble.findViewById<View>(R.id.iv_play_audio).animation)
    }

    @Test
    fun finishingACompletedChatShowsItsScores() {
        val screen = openChat()
        send("s1", ChatMsgType.SCENARIO.type, """{"position":0,"role":1,"originalContent":"What would you like to drink?","isGuide":false}""")
        send("o1", ChatMsgType.ORDER.type, """{"code":1,"reason":100}""")
        runUntil(50) { "The conversation is over" in texts(screen.window.decorView) }

        // Finishing the completed chat is what opens the result with the scores read below.
        screen.findViewById<View>(R.id.convr_complete_tv).performClick()
        runUntil(50) { screen.findViewById<View>(R.id.convr_result_average_score_tv) != null }

        // No line was recorded: the average is 0 of the scenario's one own line.
        assertEquals("0", screen.findViewById<TextView>(R.id.convr_result_average_score_tv).text.toString())
        // The total counts the scenario's own lines, here the single line at position 0.
        assertEquals("/1", screen.findViewById<TextView>(R.id.convr_result_great_total_tv).text.toString())
    }

    @Test
    fun startMatchesWithTheStandInPartnerWhoseLinesLeadToTheChatsEndAndResult() {
        StudyTimeCollector.setConfig(StudyTimeCollector.Config(StudyTimeCollector.AppKind.Overlord, StudyTimeCollector.PlatformKind.Android,
            userLogin = 42, appVersion = "100", osVersion = "15", deviceId = "d1", debug = false, logger = null))
        // Granting the microphone permission in advance lets the recorder start when the user's
        // turn comes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val home = openHome(Paths.get("src/test/resources/start-data"), "12 partners, 50 recordings, 3 conversations")
        // The stand-in server's chat and scorer sockets.
        System.setProperty(APOLLO, "ws://127.0.0.1:${server!!.socketPort()}/apollo")
        System.setProperty(SCORER, "ws://127.0.0.1:${server!!.socketPort()}/scorer")
        System.setProperty(ACCOUNT, "http://127.0.0.1:${server!!.port()}")
        home.findViewById<TextView>(R.id.convr_entra_start_btn).performClick()
        runUntil(50) { "Partner found" in texts(home.window.decorView) }
        assertTrue(texts(home.window.decorView).toString(), "Amy" in texts(home.window.decorView))

        // The chat: the partner's line, then the user's, whose take the scorer scores and the chat takes.
        runUntil(50) { listOf("What would you like to drink?", "A cup of tea, please.").all { it in texts(home.window.decorView) } }
        assertTrue(texts(home.window.decorView).toString(), "What would you like to drink?" in texts(home.window.decorView))
        val start = home.findViewById<View>(R.id.convr_lingo_start)
        runUntil(50) { start.isEnabled }
        start.performClick()
        // A take of 2 s, if the recorder has not stopped it before.
        val spoken = System.currentTimeMillis() + 2000
        // Real time is measured here, not the looper clock, so the take lasts about 2 s of wall
        // time while runUntil keeps advancing the app's clock.
        runUntil(50) { System.currentTimeMillis() > spoken || "The conversation is over" in texts(home.window.decorView) }
        // Stops the take by hand only if the stop button still shows.
        if (home.findViewById<View>(R.id.convr_lingo_stop).isShown) home.findViewById<View>(R.id.convr_lingo_stop).performClick()

        // Each of the user's lines said, the chat server ends the chat; its result counts the one line.
        runUntil(50) { "The conversation is over" in texts(home.window.decorView) }
        home.findViewById<View>(R.id.convr_complete_tv).performClick()
        runUntil(50) { home.findViewById<View>(R.id.convr_result_average_score_tv) != null }
        assertEquals("/1", home.findViewById<TextView>(R.id.convr_result_great_total_tv).text.toString())
        // The score comes from the scorer's answer to the take, so the test asks only for at least
        // 50 rather than an exact value.
        assertTrue(home.findViewById<TextView>(R.id.convr_result_average_score_tv).text.toString().toInt() >= 50)
    }

    @Test
    fun homesTitleOpensTheHistory() {
        val home = openHome(Paths.get("src/test/resources/start-data"), "12 partners, 50 recordings, 3 conversations")
        home.findViewById<View>(R.id.convr_title_tv).performClick()

        // Robolectric records the title's intent; the test builds the history screen from it.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ConversationHistoryActivity::class.java.name, intent.component?.className)
        val history = Robolectric.buildActivity(ConversationHistoryActivity::class.java, intent).setup().get()
        runUntil { "Ben" in texts(history.window.decorView) }
        assertTrue(texts(history.window.decorView).toString(), listOf("Amy", "Ben").all { it in texts(history.window.decorView) })
    }

    @Test
    fun aRefusedChatSocketEndsMatchingWithTheNetworkErrorBackHome() {
        // Closing the ServerSocket first makes the app's chat connection fail at once.
        chat.close()
        val screen = startMatching()
        runUntil(50) { "Start" in texts(screen.window.decorView) }

        // The failed connection is expected to show this toast and to leave the matching state.
        assertEquals("Network error, try again", ShadowToast.getTextOfLatestToast())
        assertFalse(texts(screen.window.decorView).toString(), "Matching" in texts(screen.window.decorView))
    }

    @Test
    fun theChatUrlCarriesTheTokenAndItsLogLineDoesNot() {
        // The log as the app's start routes it: LoggerFacade's Thanos delegate, here to a recording Thanos.
        LoggerFacade::class.java.getDeclaredField("delegate").apply { isAccessible = true }
            .set(null, Class.forName("com.liulishuo.log.LoggerFacade\$1").getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        // The reflection above replaces LoggerFacade's private static delegate with a new instance
        // of its anonymous class $1, so the log calls below take the app's usual route.
        val logged = mutableListOf<String>()
        val thanos = ThanosApi2.apiInstance
        // The proxy implements ThanosApi, records the second argument of each d call and returns
        // null for every method; the instance saved in thanos is put back in finally.
        ThanosApi2.apiInstance = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ThanosApi::class.java)) { _, method, args ->
            if (method.name == "d") logged += args[1].toString()
            null
        } as ThanosApi
        try {
            DWApi.setToken("secret-token")
            assertTrue(ChatAuthHelper.buildChatUrl("p1").contains("token=secret-token"))
            // The built URL must carry the token, while the log must have the "chat url is" line
            // and no line containing the token.
            assertTrue(logged.toString(), logged.any { "chat url is" in it } && logged.none { "secret-token" in it })
        } finally {
            ThanosApi2.apiInstance = thanos
            // Puts the quiet logging back in place after this test's delegate.
            quietLogs()
        }
    }

    /**
     * Property names the app reads for the chat, account and scorer base URLs; tearDown clears
     * each of them.
     */
    private companion object {
        const val APOLLO = "lingodarwin.apollo.baseUrl"
        const val ACCOUNT = "lingodarwin.account.baseUrl"
        const val SCORER = "lingodarwin.scorer.baseUrl"
    }
}
