/*
 * Builds protobuf sessions in memory and checks what SessionDataFactory.createSessionData makes of
 * them. activity gives each activity its own note, two rejoinders, an audio and a retry count, all
 * derived from its id so results can be traced back to it. content encodes those activities into a
 * GetSessionPBResponse and puts its Base64 text into an NCCSessionContent of support type. The
 * second argument of createSessionData carries chosen activity ids and the third a source of saved
 * progress, and the tests cover saved progress, chosen ids and an empty session.
 */
package com.liulishuo.lingodarwin.session.model

import android.app.Application
import android.util.Base64
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityMetadata
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityNote
import com.liulishuo.lingodarwin.exercise.base.data.proto.EpisodeType
import com.liulishuo.lingodarwin.exercise.base.data.proto.GetSessionPBResponse
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBAsset
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBAudio
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBDialoguePlay
import com.liulishuo.lingodarwin.exercise.base.data.proto.PresActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.PresDialoguePlay
import com.liulishuo.lingodarwin.exercise.base.data.proto.Rejoinder
import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItem
import com.liulishuo.lingodarwin.exercise.base.data.proto.SessionType
import com.liulishuo.lingodarwin.exercise.base.data.proto.SuggestedMetadata
import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import com.liulishuo.lingodarwin.session.cache.entity.CoinUserData
import com.liulishuo.lingodarwin.session.cache.entity.SessionUserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A session's content as the session screens build it (SessionDataFactory): the Base64 protobuf
 * answer becomes the session's activities with their notes, rejoinders, dispatch flags and the
 * retry state the user left off with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionDataFactoryTest {

    @Before
    fun setUp() {
        // The asset manager is initialized with the application before each test, ahead of any
        // createSessionData call.
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
    }

    /**
     * The id goes into the activity's index in the session, its note title, both rejoinder texts
     * and its audio's resource id, so each output field identifies its source activity.
     */
    private fun activity(id: Long, retries: Int) = Activity.Builder()
        .id(id)
        .category(ActivityCategory.Enum.PRESENTATION)
        .episode_type(EpisodeType.Enum.PRACTICE)
        .config(Activity.Config.Builder().retry_count(retries).build())
        .suggested_metadata(SuggestedMetadata.Builder().abs_index_in_session(id.toInt()).build())
        .metadata(ActivityMetadata.Builder()
            .note(listOf(ActivityNote.Builder().title("note $id").build()))
            .rejoinders(listOf(
                Rejoinder.Builder().items(listOf(RejoinderItem.Builder().content("first $id").build())).build(),
                Rejoinder.Builder().items(listOf(RejoinderItem.Builder().content("second $id").build())).build()))
            .build())
        .content(ActivityContent.Builder()
            .asset(PBAsset.Builder().audios(listOf(PBAudio.Builder().resource_id("a$id")
                .url("http://localhost/a$id.mp3").scorer_url("http://localhost/a$id.bin")
                .text("Hello $id!").spoken_text("hello $id").build())).build())
            .darwin_presentation(PresActivity.Builder().kind(PresActivity.Kind.DIALOGUE_PLAY)
                .dialogue_play(PresDialoguePlay.Builder().dialogue_play(PBDialoguePlay.Builder().speaker(listOf(
                    PBDialoguePlay.Speaker.Builder().audio_id("a$id").speaker_picture_id("p").speaker_role(1)
                        .spoken_text("hello $id").text("Hello $id!").build())).build()).build())
                .build())
            .build())
        .build()

    /**
     * The protobuf bytes are Base64-encoded with the DEFAULT flag, which inserts line breaks, and
     * the session type is passed as the SUPPORT enum's int value.
     */
    private fun content(vararg activities: Activity) = NCCSessionContent(
        key = "k-1", sessionId = "s-1", sessionType = SessionType.Enum.SUPPORT.value,
        pbString = Base64.encodeToString(
            GetSessionPBResponse.Builder().activities(activities.toList()).build().encode(), Base64.DEFAULT)
    )

    @Test
    fun activitiesCarryTheirNotesFlagsAndTheRetryStateLeftOff() {
        // nextActivityLeftRetryTimes 0 means no retry is left for the activity the user stopped
        // at.
        val leftOff = SessionUserData("s-1", 1, CoinUserData(), nextActivityLeftRetryTimes = 0)
        val data = SessionDataFactory.createSessionData(content(activity(1, 2), activity(2, 2)), null, { leftOff })

        // The destructuring requires at least two activities in the list.
        val (first, second) = data.activityList
        assertEquals(listOf("1", "2"), data.activityList.map { it.activityId })
        assertEquals(listOf("note 2"), second.activityNotes.map { it.title })
        // Of the two rejoinders, only the first lands in rejoinders and the second lands in
        // rejoinderHistory.
        assertEquals(listOf("first 2"), second.rejoinders.map { it.content })
        assertEquals(listOf("second 2"), second.rejoinderHistory.map { it.content })
        // a support session turns tips on; the second activity may step back to the first
        assertEquals(listOf(true, true), data.activityList.map { it.config.needActivityTips })
        assertEquals(listOf(false, true), data.activityList.map { it.config.showPrev })
        // left off at the second activity with no retry left: two answers used, no coins to win
        assertEquals(listOf(0, 2), listOf(first.config.answeredCount, second.config.answeredCount))
        assertEquals(-1, second.config.coinCount)
        assertEquals(leftOff, data.sessionUserData)
    }

    @Test
    fun withoutSavedProgressOnlyTheChosenActivitiesArePrepared() {
        // No saved progress here; the list names activity "2" as the only chosen one.
        val data = SessionDataFactory.createSessionData(content(activity(1, 2), activity(2, 2)), listOf("2"), null)

        assertEquals(listOf("2"), data.sessionUserData.preparedActivityIds)
        // Without saved progress, the session starts at index 0 and every activity has 0 answers.
        assertEquals(0, data.sessionUserData.nextActivityIndex)
        assertEquals(listOf(0, 0), data.activityList.map { it.config.answeredCount })
    }

    @Test
    fun aSessionWithoutActivitiesIsRefused() {
        // A response with no activities makes createSessionData throw IllegalStateException, not
        // return an empty session.
        assertThrows(IllegalStateException::class.java) {
            SessionDataFactory.createSessionData(content(), null, null)
        }
    }
}
