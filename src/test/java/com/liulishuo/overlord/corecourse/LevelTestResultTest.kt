/*
 * Builds LevelTestResultActivity from a hand-made intent and checks the certificate's visible
 * texts and whether the signature layout is VISIBLE or INVISIBLE.
 */
package com.liulishuo.overlord.corecourse

import android.app.Application
import android.content.Intent
import android.view.View
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.activity.LevelTestResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The level test's certificate: a passed result (6 or 10) shows the level's description and the signature; a failed first part says so. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class LevelTestResultTest : CoreCourseRig() {

    /**
     * Only part_result and part_1_result vary; level 2, part 2's result 1 and the scores 80 and 70
     * are fixed, which is why every expected string carries level 2. setup() runs through resume,
     * so the views are filled when this returns.
     */
    private fun open(result: Int, part1: Int) = Robolectric.buildActivity(LevelTestResultActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), LevelTestResultActivity::class.java).putExtra("level", 2).putExtra("part_result", result)
            .putExtra("part_1_result", part1).putExtra("part_2_result", 1).putExtra("part_1_score", 80f).putExtra("part_2_score", 70f)).setup().get()

    @Test
    fun aPassedTestShowsTheLevelsDescriptionAndTheSignature() {
        // Result 6 with part 1's result 1 is the passing case.
        val result = open(6, 1)
        assertTrue(texts(result).toString(), texts(result).containsAll(listOf("Level test result title passed",
            "Level test result sub title passed: 2", "Level test result desc format: 2 Level test result desc 2")))
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.ceo_signature_layout).visibility)
    }

    @Test
    fun aFailedFirstPartSaysSoWithoutTheSignature() {
        // Result 0 with part 1's result 0 selects the failed-first-part texts.
        val result = open(0, 0)
        assertTrue(texts(result).toString(), texts(result).containsAll(listOf("Level test result title fail", "Level test result desc fail in level format: 2")))
        // INVISIBLE rather than GONE, so the signature's space in the layout stays taken.
        assertEquals(View.INVISIBLE, result.findViewById<View>(R.id.ceo_signature_layout).visibility)
    }
}
