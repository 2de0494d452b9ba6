/*
 * Builds a ClientRequest of two StudyTimeEvents and checks that it round-trips through the message
 * ADAPTER's bytes and through an Android Parcel. It also checks that an ActionPayload holds only
 * one payload at a time.
 */
package com.liulishuo.studytimestat.proto

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClientRequestTest {

    private fun request(): ClientRequest {
        // The second event is a copy with only its uuid changed, so the uuid list shows that order
        // is kept.
        val event = StudyTimeEvent.Builder()
            .uuid("e-1")
            .timestamp(1_700_000_000_000L)
            .duration(42_000L)
            .action_payload(
                ActionPayload.Builder()
                    .action_type(ActionPayload.ActionType.PLAY_AUDIO)
                    .play_audio_payload(PlayAudioPayload.Builder().build())
                    .build()
            )
            .build()
        return ClientRequest.Builder().events(listOf(event, event.newBuilder().uuid("e-2").build())).build()
    }

    @Test
    fun `a request survives the wire bytes that the uploader posts`() {
        val sent = request()
        val received = ClientRequest.ADAPTER.decode(ClientRequest.ADAPTER.encode(sent))
        // Messages compare by value, so this covers every field at once.
        assertEquals(sent, received)
        assertEquals(listOf("e-1", "e-2"), received.events.map { it.uuid })
        assertEquals(ActionPayload.ActionType.PLAY_AUDIO, received.events[0].action_payload.action_type)
    }

    @Test
    fun `a request passes through a Parcel between components`() {
        val sent = request()
        val parcel = Parcel.obtain()
        sent.writeToParcel(parcel, 0)
        // The read position must go back to 0, or createFromParcel would start reading at the end
        // of the data.
        parcel.setDataPosition(0)
        assertEquals(sent, ClientRequest.CREATOR.createFromParcel(parcel))
        // recycle returns the Parcel to the system pool once it is no longer read.
        parcel.recycle()
    }

    @Test
    fun `an action keeps only the last payload that was set`() {
        val action = ActionPayload.Builder()
            .play_audio_payload(PlayAudioPayload.Builder().build())
            .stay_page_payload(StayPagePayload.Builder().build())
            .build()
        // Setting stay_page_payload cleared the play_audio_payload set before it.
        assertEquals(null, action.play_audio_payload)
        assertEquals(StayPagePayload.Builder().build(), action.stay_page_payload)
    }
}
