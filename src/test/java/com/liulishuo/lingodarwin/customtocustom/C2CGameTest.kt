package com.liulishuo.lingodarwin.customtocustom

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.liulishuo.cdn_ha.CdnConfig
import com.liulishuo.cdn_ha.CdnHaManager
import com.liulishuo.cdn_ha.CdnRouteProvider
import com.liulishuo.cdn_ha.createCdnHaClient
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseActivity
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseViewModel
import com.liulishuo.lingodarwin.exercise.ExerciseConfig
import com.liulishuo.lingodarwin.exercise.base.data.proto.*
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity as Lesson
import com.liulishuo.standin.StandInServer
import okhttp3.OkHttpClient
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Paths
import java.security.MessageDigest
import java.time.Duration
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Job 6: the custom practice game over its socket: match, warm-up, read task, game round and result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class C2CGameTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val game = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
    private val received = LinkedBlockingQueue<C2CEvent>()
    private var client: Socket? = null
    private var assets: StandInServer? = null
    private val cdn = CdnHaManager::class.java.getDeclaredField("instance").apply { isAccessible = true }
    private val keptCdn = cdn.get(null)
    private val keptConfig = ExerciseConfig.getInstance()

    @Before
    fun setUp() {
        quietLogs()
        app.setTheme(R.style.AppTheme)
        AppContext.setApp(app)
    }

    @After
    fun tearDown() {
        client?.close()
        game.close()
        assets?.stop()
        cdn.set(null, keptCdn)
        ExerciseConfig.setInstance(keptConfig)
    }

    /** The game server's side of the socket: takes the handshake, then queues each event the app sends. */
    private fun serveGame() = Thread {
        runCatching {
            val socket = game.accept().also { client = it }
            val input = DataInputStream(socket.getInputStream())
            val key = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                .first { it.startsWith("Sec-WebSocket-Key:", true) }.substringAfter(':').trim()
            val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
            socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\n" +
                "Connection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
            while (true) {
                val opcode = input.readUnsignedByte() and 0x0f
                val length = (input.readUnsignedByte() and 0x7f).let { if (it == 126) input.readUnsignedShort().toLong() else if (it == 127) input.readLong() else it.toLong() }
                val mask = ByteArray(4).also(input::readFully)
                val payload = ByteArray(length.toInt()).also(input::readFully).mapIndexed { i, b -> (b.toInt() xor mask[i % 4].toInt()).toByte() }
                if (opcode == 2) received.add(C2CEvent.ADAPTER.decode(payload.toByteArray()))
            }
        }
    }.apply { isDaemon = true; start() }

    private fun send(type: C2CEventType.Enum, action: C2CEventAction.Enum, event: C2CEvent.Builder.() -> Unit = {}) {
        val payload = C2CEvent.Builder().event_type(type).event_action(action).apply(event).build().encode()
        val header = if (payload.size < 126) byteArrayOf(0x82.toByte(), payload.size.toByte())
            else byteArrayOf(0x82.toByte(), 126, (payload.size shr 8).toByte(), payload.size.toByte())
        client!!.getOutputStream().apply { write(header + payload); flush() }
    }

    private fun awaitSent(type: C2CEventType.Enum, screen: C2CExerciseActivity): C2CEvent {
        val deadline = System.currentTimeMillis() + WAIT_MS
        while (System.currentTimeMillis() < deadline) {
            // The main looper's clock goes on as in runUntil: the app's answers may wait on delayed main-thread tasks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            received.poll(20, TimeUnit.MILLISECONDS)?.takeIf { it.event_type == type }?.let { return it }
        }
        val model = ViewModelProvider(screen).get(C2CExerciseViewModel::class.java)
        throw AssertionError("no $type event; step ${model.stepState().value}, connection ${model.connectionState().value}")
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    private fun textView(view: View, text: String): TextView? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().mapNotNull { textView(group.getChildAt(it), text) }.firstOrNull() }

    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + WAIT_MS
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(20)
        }
    }

    private fun open(url: String): C2CExerciseActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        C2CExerciseActivity.start(from, C2CConfig(opening = true, gameWsUrl = url), UserC2CProfile(nickname = "Lily", studyTimeSec = 5400))
        return Robolectric.buildActivity(C2CExerciseActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    private fun audio(id: String, text: String, file: String) = PBAudio.Builder().resource_id(id).rich_text(text)
        .url("http://127.0.0.1:${assets!!.port()}/cc/assets/$file").build()

    @Test
    fun theGameGoesFromTheMatchThroughWarmUpAndReadTaskToTheResult() {
        assets = StandInServer(Paths.get("src/test/resources/start-data"), 0).apply { start() }
        CdnRouteProvider.client = CdnRouteProvider.createCdnHaClient(CdnConfig.DefaultCdnConfig.INSTANCE, "device", 60_000L, { it.run() }, OkHttpClient())
        AssetManager2.getInstance().init(app)
        ExerciseConfig.setInstance(ExerciseConfig(app))
        serveGame()
        val screen = open("ws://127.0.0.1:${game.localPort}/c2c")
        val shown = { texts(screen.window.decorView) }

        awaitSent(C2CEventType.Enum.AUTHORIZATION, screen)
        send(C2CEventType.Enum.AUTHORIZATION, C2CEventAction.Enum.END) { event_result(C2CEventResult.Enum.SUCCESS).user_id(7L) }
        awaitSent(C2CEventType.Enum.MATCH, screen)
        send(C2CEventType.Enum.MATCH, C2CEventAction.Enum.END) {
            event_result(C2CEventResult.Enum.SUCCESS).match_result(C2CEvent.MatchResult(C2CEvent.PlayerInfo.Builder().user_id(8L).nickname("Max").build()))
        }
        val warmUp = Lesson.Builder().id(1L).category(ActivityCategory.Enum.COMPREHENSION).type(ActivityType.Enum.C2C_WARM_UP)
            .content(ActivityContent.Builder().asset(PBAsset.Builder().audios(listOf(audio("w1", "order", "audio-1.mp3"), audio("s1", "I'd like a coffee.", "audio-2.mp3"))).build())
                .darwin_comprehension(CompActivity.Builder().type(ActivityType.Enum.C2C_WARM_UP).c2c_warm_up(C2CWarmUp.Builder()
                    .words(listOf(C2CWarmUp.Content.Builder().audio_id("w1").translation("点单").build()))
                    .sentences(listOf(C2CWarmUp.Content.Builder().audio_id("s1").translation("我想要一杯咖啡。").build())).build()).build()).build()).build()
        val choose = Lesson.Builder().id(2L).category(ActivityCategory.Enum.COMPREHENSION).type(ActivityType.Enum.C2C_CHOOSE)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder().type(ActivityType.Enum.C2C_CHOOSE).c2c_choose(C2CChoose.Builder()
                .task_type("Order").task_title("At the café").stem_text("What does your partner want?").task_ref("A coffee, please.").role(1).hint("Ask first")
                .answers(listOf(C2CChoose.Answer.Builder().text("A coffee").checked(true).build(), C2CChoose.Answer.Builder().text("A tea").checked(false).build())).build()).build()).build()).build()
        send(C2CEventType.Enum.LOAD, C2CEventAction.Enum.BEGIN) {
            content(C2CEvent.Content(C2CEvent.Session.Builder().session_id(5L).title("Ordering a drink").type("Café").activities(listOf(warmUp, choose)).build()))
        }
        assertEquals(C2CEventResult.Enum.SUCCESS, awaitSent(C2CEventType.Enum.LOAD, screen).event_result)

        send(C2CEventType.Enum.WARM_UP, C2CEventAction.Enum.BEGIN) { warm_up(C2CEvent.WarmUp(60, 1L)) }
        runUntil { "I'd like a coffee." in shown() }
        assertTrue(shown().toString(), listOf("order", "点单", "I'd like a coffee.", "我想要一杯咖啡。").all { it in shown() })

        send(C2CEventType.Enum.READ_ONLY, C2CEventAction.Enum.BEGIN) { read_only(C2CEvent.ReadOnly(60, 2L)) }
        runUntil { "Ordering a drink" in shown() }
        assertTrue(shown().toString(), "Café" in shown())

        send(C2CEventType.Enum.GAME, C2CEventAction.Enum.BEGIN) { game(C2CEvent.Game.Builder().round(1).activity_id(2L).game_id(9L).timeout_in_sec(60).build()) }
        runUntil { "A tea" in shown() }
        assertTrue(shown().toString(), listOf("What does your partner want?", "A coffee", "A tea").all { it in shown() })

        // Picking an answer and submitting it sends it with its check; the server's verdict marks it right.
        textView(screen.window.decorView, "A coffee")!!.performClick()
        screen.findViewById<View>(R.id.submit_layout).performClick()
        val answer = awaitSent(C2CEventType.Enum.ANSWER, screen).answer!!
        assertEquals(listOf("A coffee"), answer.c2c_choice_answer.answers)
        assertEquals(true, answer.c2c_choice_answer.correct)
        send(C2CEventType.Enum.ANSWER, C2CEventAction.Enum.END) { answer_result(C2CEvent.AnswerResult(7L, 2L, true)) }
        runUntil { screen.findViewById<View>(R.id.answer_right_text).isShown }
        assertTrue(screen.findViewById<View>(R.id.answer_right_text).isShown)

        send(C2CEventType.Enum.GAME, C2CEventAction.Enum.END) {
            val choice = C2CChoiceReport.Builder().question("What does your partner want?").answers(listOf("A coffee")).correct_answers(listOf("A coffee")).build()
            report(C2CEvent.Report.Builder().reason(C2CEvent.Report.GameOverReason.SUCCESS).conversation_duration_in_sec(95)
                .user_report(UserC2CReport(7L, true, listOf(C2CActivityReport(2L, choice)))).peer_report(UserC2CReport(8L, true, listOf(C2CActivityReport(2L, choice)))).build())
        }
        runUntil { "Ordering a drink" in shown() && screen.findViewById<View>(R.id.continue_game)?.isShown == true }
        assertTrue(shown().toString(), listOf("Ordering a drink", "What does your partner want?").all { it in shown() })
        assertTrue(screen.findViewById<View>(R.id.continue_game).isShown)
    }

    @Test
    fun aRefusedGameSocketShowsTheConnectionFailure() {
        game.close()
        open("ws://127.0.0.1:${game.localPort}/c2c")
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        val dialog = ShadowDialog.getLatestDialog() ?: throw AssertionError("no failure dialog")
        val message = dialog.findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.c2c_connection_failure), message.text.toString())
    }

    private companion object {
        /** A cap, not a pause: each wait ends as soon as its event or view comes; the first steps load many classes, slow on a loaded machine. */
        const val WAIT_MS = 120_000L
    }
}
