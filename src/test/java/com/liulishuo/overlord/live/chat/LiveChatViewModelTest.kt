/*
 * Feeds live-streaming events to LiveChatViewModel through the listener of its private socket and
 * checks which chat message each one turns into. Every event is first encoded and decoded with the
 * message's ADAPTER, so only fields that survive that round trip are seen. The main looper is then
 * idled and the view model's received-message LiveData is read. Every view model here gets the
 * same lifecycle owner, held at RESUMED. The last test drives QuizQuestion directly, checking
 * which options count as correct and how feedback ratios become percent texts.
 */
package com.liulishuo.overlord.live.chat

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.overlord.live.data.proto.LSEventAction
import com.liulishuo.overlord.live.data.proto.LSEventResult
import com.liulishuo.overlord.live.data.proto.LSEventType
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent
import com.liulishuo.overlord.live.data.quiz.question.QuizQuestion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** Events as the room's socket decodes them, through the chat view model to the room's messages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveChatViewModelTest {

    @Before
    fun setUp() {
        // What DWApplication does at start: the app context the view model's toasts use.
        AppContext.setApp(RuntimeEnvironment.getApplication())
    }

    /**
     * Held at RESUMED from creation, so anything the view model observes with this owner is active
     * at once.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    private fun option(correct: Boolean) = LiveStreamingEvent.MCTOption.Builder().text("o").correct(correct).build()

    /**
     * One option per flag, in the given order; id and timestamp are fixed because no check depends
     * on them.
     */
    private fun mct(type: LiveStreamingEvent.MCTType.Enum, vararg correct: Boolean) =
        LiveStreamingEvent.MCT.Builder().id(5L).timestamp_usec(9L).type(type)
            .options(correct.map { option(it) }).build()

    /** Encodes and decodes the event as it crosses the socket, hands it to the view model's socket listener. */
    private fun receive(vm: LiveChatViewModel, event: LiveStreamingEvent): ChatMsgs? {
        // Cleared first, so a null read afterwards means this event produced no message, not that
        // the previous one is still there.
        vm.receivedMsgLiveData.value = null
        // The socket is a private field, read by reflection to reach the listener that decoded
        // events are handed to.
        val socket = LiveChatViewModel::class.java.getDeclaredField("liveChatWebSocket")
            .apply { isAccessible = true }.get(vm) as LiveChatWebSocket
        val decoded = LiveStreamingEvent.ADAPTER.decode(LiveStreamingEvent.ADAPTER.encode(event))
        socket.eventListener!!.invoke(decoded)
        // Idling lets any value posted to the main thread land before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return vm.receivedMsgLiveData.value
    }

    /**
     * Returns the builder, so each test adds its payload or result before build.
     */
    private fun event(type: LSEventType.Enum, action: LSEventAction.Enum?) =
        LiveStreamingEvent.Builder().event_type(type).event_action(action)

    @Test
    fun questionKindFollowsTypeAndWhetherAnOptionIsCorrect() {
        val vm = LiveChatViewModel(owner)
        val single = LiveStreamingEvent.MCTType.Enum.SINGLE_CHOICE
        val multiple = LiveStreamingEvent.MCTType.Enum.MULTIPLE_CHOICE
        val begin = LSEventAction.Enum.BEGIN
        // Single choice with one correct option becomes an MCT question, and with no correct
        // option a speaking question.
        assertTrue(receive(vm, event(LSEventType.Enum.MCT, begin).mct(mct(single, false, true)).build())
            is ChatMsgs.ReceivedMsg.MctQuestionMsgs.MctQuestionStart)
        assertTrue(receive(vm, event(LSEventType.Enum.MCT, begin).mct(mct(single, false, false)).build())
            is ChatMsgs.ReceivedMsg.SpeakingQuestionMsgs.SpeakingQuestionStart)
        // Multiple choice with two correct options becomes a question-answer start, and with a
        // single wrong option an MCQ start.
        assertTrue(receive(vm, event(LSEventType.Enum.MCT, begin).mct(mct(multiple, true, true)).build())
            is ChatMsgs.ReceivedMsg.QuestionAnswerMsgs.QuestionAnswerStart)
        assertTrue(receive(vm, event(LSEventType.Enum.MCT, begin).mct(mct(multiple, false)).build())
            is ChatMsgs.ReceivedMsg.McqQuestionMsgs.McqQuestionStart)
        // Speaking with feedback is an OR question, without it open speaking.
        val speaking = LiveStreamingEvent.Speaking.Builder().has_feedback(true).build()
        assertTrue(receive(vm, event(LSEventType.Enum.SPEAKING, begin).speaking(speaking).build())
            is ChatMsgs.ReceivedMsg.RecordQuestionMsgs.OrQuestionMsgs.OrQuestionStart)
    }

    @Test
    fun chatTextEntryAndDroppedEvents() {
        val vm = LiveChatViewModel(owner)
        val user = LiveStreamingEvent.Message.User.Builder().nickname("Ann").build()
        val text = LiveStreamingEvent.Message.Builder().user(user).content("hi")
            .content_type(LiveStreamingEvent.Message.ContentType.TEXT).build()
        val chat = receive(vm, event(LSEventType.Enum.MESSAGE, LSEventAction.Enum.END).message(text).build())
        // A finished text message reaches the chat carrying its content.
        assertEquals("hi", (chat as ChatMsgs.UserChatEvent).userChatMsgVo.content)
        // A message still beginning and a refused one show nothing in the chat.
        assertNull(receive(vm, event(LSEventType.Enum.MESSAGE, LSEventAction.Enum.BEGIN).message(text).build()))
        assertNull(receive(vm, event(LSEventType.Enum.MESSAGE, LSEventAction.Enum.END).message(text)
            .event_result(LSEventResult.Enum.FAIL).build()))
        // An entry event with no payload gives the empty entry message.
        assertTrue(receive(vm, event(LSEventType.Enum.ENTRY, LSEventAction.Enum.END).build())
            is ChatMsgs.EntryEvent.EntryEmptyEvent)
        // An event without its action is dropped.
        assertNull(receive(vm, event(LSEventType.Enum.MCT, null).mct(mct(LiveStreamingEvent.MCTType.Enum.SINGLE_CHOICE, true)).build()))
    }

    @Test
    fun feedbackRatiosMatchOptionsByPosition() {
        val quiz = QuizQuestion()
        quiz.setQuestion(mct(LiveStreamingEvent.MCTType.Enum.MULTIPLE_CHOICE, true, false, true))
        // correctIndexes are the positions flagged correct: true, false, true gives 0 and 2.
        assertEquals(listOf(0, 2), quiz.correctIndexes)
        // Before any feedback, every option's percent text is empty.
        assertEquals("", quiz.optionStates[0].percentText)
        val feedback = LiveStreamingEvent.MCTFeedback.Builder()
            .options(listOf(LiveStreamingEvent.MCTFeedbackOption.Builder().ratio(0.256f).build())).build()
        quiz.applyFeedback(feedback)
        // Feedback carries one ratio: 0.256 is rounded to 26% for the first option, and options
        // past the end of the feedback list show 0%.
        assertEquals(listOf("26%", "0%", "0%"), quiz.optionStates.map { it.percentText })
    }
}
