/*
 * Tests C2CExerciseViewModel by giving its repository a fake socket. Processors let a test push
 * open, failure and binary-message events, and a list records each event the view model sends.
 * setUp builds the view model with a fixed config and profile; the first test checks that
 * construction alone has already connected to the config's game URL. Tests idle the main looper
 * after pushing events and before reading the view model's state. The cases are sign-in, match and
 * report in order, queued sends going out in turn, and the failed-match and dropped-socket states.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the activity, not yet in, makes the view model with its internal player

package com.liulishuo.lingodarwin.customtocustom

import android.app.Application
import android.os.Looper
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.customtocustom.base.SoundEffectPlayer
import com.liulishuo.lingodarwin.customtocustom.data.C2CRepository
import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig
import com.liulishuo.lingodarwin.customtocustom.data.model.UserC2CProfile
import com.liulishuo.lingodarwin.customtocustom.data.remote.C2CRemoteSource
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseViewModel
import com.liulishuo.lingodarwin.customtocustom.match.model.MatchingState
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEventAction
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEventResult
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEventType
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.CompletableSubject
import okhttp3.Response
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The custom practice game as its view model plays it over the game socket's events: the
 * sign-in, the match, the report that ends the game, and a dropped socket.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class C2CExerciseViewModelTest {
    /** The game socket: what the server sends, and what the game sent. */
    private class Socket : C2CRemoteSource {
        /**
         * PublishProcessors deliver only to subscribers present at the time, so an event pushed
         * before anyone subscribes is lost.
         */
        val open = PublishProcessor.create<Response>()
        val failure = PublishProcessor.create<String>()
        val messages = PublishProcessor.create<ByteString>()
        /**
         * Decoded events in the order their sends completed.
         */
        val sent = mutableListOf<C2CEvent>()
        var url: String? = null
        /**
         * Single.never() leaves any fetch pending instead of answering, since the config and
         * profile are passed to the view model directly.
         */
        override fun fetchConfig(): Single<C2CConfig> = Single.never()
        override fun fetchProfile(): Single<UserC2CProfile> = Single.never()
        override fun connect(webSocketUrl: String) { url = webSocketUrl }
        /** Each send goes out once this completes (at once unless a test holds it). */
        var wait: Completable = Completable.complete()
        /**
         * The decode and add happen only after wait completes, so a held wait keeps events out of
         * sent. The add's true becomes the Boolean result.
         */
        override fun sendMessage(content: ByteString): Single<Boolean> =
            wait.andThen(Single.fromCallable { sent.add(C2CEvent.ADAPTER.decode(content)) })
        override fun close(): Single<Boolean> = Single.just(true)
        override fun onOpen(): Flowable<Response> = open
        /**
         * This never emits, so no close event reaches the view model in these tests.
         */
        override fun onClosed(): Flowable<String> = Flowable.never()
        override fun onFailure(): Flowable<String> = failure
        override fun onBinaryMessage(): Flowable<ByteString> = messages
        /**
         * Encodes the built event into the same byte form that sendMessage decodes and that the
         * view model reads.
         */
        fun receive(event: C2CEvent.Builder) = messages.onNext(event.build().encodeByteString())
    }

    private val socket = Socket()
    private lateinit var viewModel: C2CExerciseViewModel

    @Before
    fun setUp() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        viewModel = C2CExerciseViewModel(
            C2CConfig(opening = true, gameWsUrl = "ws://127.0.0.1:1/game"),
            UserC2CProfile(avatarUrl = "me.png", nickname = "me"),
            C2CRepository(socket),
            SoundEffectPlayer(app, null)
        )
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun event(type: C2CEventType.Enum, action: C2CEventAction.Enum) =
        C2CEvent.Builder().event_type(type).event_action(action)

    @Test
    fun signsInMatchesAndEndsWithTheReport() {
        assertEquals("ws://127.0.0.1:1/game", socket.url)
        assertEquals(C2CExerciseViewModel.StepState.MATCHING, viewModel.stepState().value)

        // A 101 code stands for the socket upgrade. Response.Builder also needs a protocol, a
        // message and a request, or build() throws.
        socket.open.onNext(Response.Builder().code(101).message("ok")
            .protocol(okhttp3.Protocol.HTTP_1_1).request(okhttp3.Request.Builder().url("http://127.0.0.1/").build()).build())
        idle()
        assertEquals(C2CExerciseViewModel.ConnectionState.CONNECTED, viewModel.connectionState().value)
        // single() checks that exactly one event, the sign-in, went out on open.
        assertEquals(C2CEventType.Enum.AUTHORIZATION, socket.sent.single().event_type)

        socket.receive(event(C2CEventType.Enum.AUTHORIZATION, C2CEventAction.Enum.END)
            .event_result(C2CEventResult.Enum.SUCCESS).user_id(7L))
        idle()
        // The user id from the sign-in answer (7) is carried into the match request that follows
        // it.
        assertEquals(C2CEventType.Enum.MATCH, socket.sent.last().event_type)
        assertEquals(7L, socket.sent.last().user_id)

        val peer = C2CEvent.PlayerInfo.Builder().user_id(8L).nickname("peer").avatar_url("peer.png").build()
        socket.receive(event(C2CEventType.Enum.MATCH, C2CEventAction.Enum.END)
            .event_result(C2CEventResult.Enum.SUCCESS).match_result(C2CEvent.MatchResult(peer)))
        idle()
        // The matching state pairs the outcome with the peer info taken from the match result.
        assertEquals(MatchingState.SUCCESS to peer, viewModel.matchingInfoState().value)
        assertEquals("peer.png", viewModel.playerCompareInfo().value!!.peerAvatar)

        socket.receive(event(C2CEventType.Enum.GAME, C2CEventAction.Enum.END)
            .report(C2CEvent.Report.Builder().reason(C2CEvent.Report.GameOverReason.TIMEOUT).build()))
        idle()
        // The report does not end the game at once. Only after the main clock moves 2 s does
        // isGameOver turn true, so the delay is at most 2 s.
        assertFalse(viewModel.isGameOver())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(viewModel.isGameOver())
        val (timeUp, result) = viewModel.reportData().value!!
        // The TIMEOUT reason in the report comes out as a true first value.
        assertTrue(timeUp)
        assertEquals(peer, result.peerInfo)
    }

    @Test
    fun eventsQueuedWhileOneIsStillGoingOutAllGoOutInTurn() {
        val wait = CompletableSubject.create()
        socket.wait = wait
        // All eight exits are requested while the first send is held, so they queue behind it.
        repeat(8) { viewModel.initiativeExit() }
        idle()

        // Completing the shared subject releases the held send. The check then needs all eight
        // EXIT events in sent, none lost or merged.
        wait.onComplete()
        idle()

        assertEquals(List(8) { C2CEventType.Enum.EXIT }, socket.sent.map { it.event_type })
    }

    @Test
    fun aFailedMatchAndADroppedSocketAreShown() {
        // A failed match and a socket failure are pushed back to back without a sign-in, and one
        // idle handles both.
        socket.receive(event(C2CEventType.Enum.MATCH, C2CEventAction.Enum.END).event_result(C2CEventResult.Enum.FAIL))
        socket.failure.onNext("reset")
        idle()
        assertEquals(MatchingState.FAILED, viewModel.matchingInfoState().value!!.first)
        assertEquals(C2CExerciseViewModel.ConnectionState.FAILURE, viewModel.connectionState().value)
    }
}
