/*
 * Checks that ActivityDataMapper2 maps an activity with a picture asset whose url is "no url" to
 * null. A new ExerciseConfig is installed for the test, and the one found beforehand is put back
 * afterwards.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import android.app.Application
import com.liulishuo.lingodarwin.exercise.ExerciseConfig
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBAsset
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBPicture
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityDataMapperTest {
    /**
     * Captured when the test instance is built, which is before setUp replaces the shared
     * instance.
     */
    private val keptConfig = ExerciseConfig.getInstance()

    @Before
    fun setUp() {
        // As the session plugin sets it up at start.
        ExerciseConfig.setInstance(ExerciseConfig(RuntimeEnvironment.getApplication()))
    }

    @After
    fun tearDown() {
        // Restores the config so that later tests in the same process see the original.
        ExerciseConfig.setInstance(keptConfig)
    }

    /** An activity whose assets can't be read is dropped, even when it names no category. */
    @Test
    fun anActivityWithABadAssetAndNoCategoryIsDropped() {
        // The activity has no category and no type. It has only content with one picture asset.
        val activity = Activity.Builder()
            .id(21L)
            .content(ActivityContent.Builder()
                .asset(PBAsset.Builder().pictures(listOf(PBPicture.Builder().resource_id("p").url("no url").build())).build())
                .build())
            .build()
        // map returns null, which drops the activity.
        assertNull(ActivityDataMapper2.instance.map(activity))
    }
}
