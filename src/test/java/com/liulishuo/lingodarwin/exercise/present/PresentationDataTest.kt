/*
 * Feeds hand-built dialogue-play presentation activities and asset maps to
 * ActivityDataFactory2.createActivityData, then checks the PresentDialogueData it returns or the
 * exception it throws. speaker builds one protobuf line and activity wraps lines under id 7 with a
 * chosen kind. assets gives every id an audio asset, and registers scorer models through
 * ScorerRegistry for a chosen subset into that same map. One test traces roles, id, duration and
 * scorer fields through the mapping. The other checks two refusals.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.app.Application
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.course.assets.AudioAsset
import com.liulishuo.lingodarwin.course.assets.ScorerAsset
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBDialoguePlay
import com.liulishuo.lingodarwin.exercise.base.data.proto.PresActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.PresDialoguePlay
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory2
import com.liulishuo.lingodarwin.exercise.base.util.NotSupportActivityException
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.exercise.present.dialogue.PresentDialogueData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.URL

/**
 * Presentation activities as the mapper reads them (ActivityDataFactory2): a dialogue play becomes
 * its speakers' lines, each with its audio and the sentence it is scored against.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresentationDataTest {

    /**
     * This runs before each test, so the store is ready whenever the factory is called.
     */
    @Before
    fun setUp() {
        // The local asset store, as PTPlugin sets it up at the app's start.
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
    }

    /**
     * Line fields derive from the audio id and role. For ("b", 2) the picture is "p2", the spoken
     * text "hello b" and the text "Hello b!".
     */
    private fun speaker(audioId: String, role: Int) = PBDialoguePlay.Speaker.Builder()
        .audio_id(audioId).speaker_picture_id("p$role").speaker_role(role)
        .spoken_text("hello $audioId").text("Hello $audioId!").build()

    /**
     * The id is fixed at 7. The dialogue play is filled in whatever the kind, so only the kind
     * differs between the two refusal cases.
     */
    private fun activity(kind: PresActivity.Kind, vararg speakers: PBDialoguePlay.Speaker) = Activity.Builder()
        .id(7L)
        .content(ActivityContent.Builder().darwin_presentation(PresActivity.Builder().kind(kind)
            .dialogue_play(PresDialoguePlay.Builder()
                .dialogue_play(PBDialoguePlay.Builder().speaker(speakers.toList()).build()).build())
            .build()).build())
        .build()

    /**
     * Every id gets an AudioAsset lasting 2500. Only withScorer ids also get a scorer, written by
     * putScorer into this same map. For example, assets(listOf("a"), listOf("b")) gives both a and
     * b audio, but a scorer only for a.
     */
    private fun assets(withScorer: List<String>, withoutScorer: List<String> = emptyList()) =
        HashMap<String, Asset>().apply {
            (withScorer + withoutScorer).forEach { put(it, AudioAsset(URL("http://localhost/$it.mp3"), null, "Hello", "Hello", 2500)) }
            withScorer.forEach {
                ScorerRegistry.putScorer(it, ScorerAsset(URL("http://localhost/$it.bin"), null, "Hello $it!", "hello $it"), this)
            }
        }

    @Test
    fun dialogueLinesStandOnTheirSpeakersSide() {
        // The roles are 1, 2, 1 in line order, and all three lines have scorers.
        val data = ActivityDataFactory2.createActivityData(
            activity(PresActivity.Kind.DIALOGUE_PLAY, speaker("a", 1), speaker("b", 2), speaker("c", 1)),
            assets(listOf("a", "b", "c"))
        )
        assertEquals(ActivityData.ActivityDataType.PRESENT_DIALOGUE, data.activityDataType)
        val lesson = data.lesson as PresentDialogueData
        // The numeric id 7L comes back as the string "7".
        assertEquals("7", lesson.activityId)
        assertEquals(3, lesson.itemCount())
        // Role 1 maps to LEFT and role 2 to RIGHT, and line order is kept.
        assertEquals(
            listOf(PresentDialogueData.Role.LEFT, PresentDialogueData.Role.RIGHT, PresentDialogueData.Role.LEFT),
            lesson.speakers().map { it.role }
        )
        val second = lesson.speakers()[1]
        // The duration comes from the AudioAsset (2500). The scorer's model URL is the one
        // registered for "b".
        assertEquals(2500, second.audioDuration)
        assertEquals("hello b", second.scorerText().spokenText)
        assertEquals("http://localhost/b.bin", second.scorerText().scoreModelRemoteUrl)
    }

    @Test
    fun aLineWithoutItsScorerModelOrAnUnknownKindIsRefused() {
        // Line b has audio but no registered scorer, so the whole mapping fails rather than
        // leaving that line out.
        assertThrows(IllegalStateException::class.java) {
            ActivityDataFactory2.createActivityData(
                activity(PresActivity.Kind.DIALOGUE_PLAY, speaker("a", 1), speaker("b", 2)),
                assets(listOf("a"), withoutScorer = listOf("b"))
            )
        }
        // Kind DIALOG with no lines and an empty asset map is refused as an unsupported activity.
        assertThrows(NotSupportActivityException::class.java) {
            ActivityDataFactory2.createActivityData(activity(PresActivity.Kind.DIALOG), assets(emptyList()))
        }
    }
}
