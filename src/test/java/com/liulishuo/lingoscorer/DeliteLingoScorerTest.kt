/*
 * Sends a DeliteLingoScorerBuilder through a Bundle the way the scoring service receives one,
 * builds the scorer on the far side, and checks the native calls that ShadowDeliteScorer records.
 * Because ShadowDeliteScorer is registered in the test config, every DeliteScorer call lands in
 * its static calls list.
 */
package com.liulishuo.lingoscorer

import android.app.Application
import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The delite builder crosses a bundle as the scoring service receives it and drives the native
 * scorer (its library is not in the tree: a recording stand-in answers for it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowDeliteScorer::class])
class DeliteLingoScorerTest {

    /**
     * Puts the builder into a Bundle under "param_builder", marshals the bundle into a Parcel,
     * rewinds the parcel and reads a new Bundle from it. That way the builder returned is a copy
     * rebuilt by its Parcelable code, not the same object. The class loader is set before
     * getParcelable so the builder's class can be found. The parcel is recycled even when reading
     * fails.
     */
    private fun throughBundle(builder: LingoScorerBuilder): LingoScorerBuilder {
        val parcel = Parcel.obtain()
        try {
            Bundle().apply { putParcelable("param_builder", builder) }.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val bundle = Bundle.CREATOR.createFromParcel(parcel)
            bundle.classLoader = LingoScorerBuilder::class.java.classLoader
            return bundle.getParcelable("param_builder")!!
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun `a dubbing exercise is started, fed and ended on its native session`() {
        // calls is static and lives across tests, so each test clears it first.
        ShadowDeliteScorer.calls.clear()
        val scorer = throughBundle(
            DeliteLingoScorerBuilder().setExercise(DeliteLingoScorerBuilder.Exercise("how are you")).setDubbing(true)
        ).build()

        scorer.start()
        scorer.process(ShortArray(160), 160)
        assertEquals("""{"overall": 80}""", scorer.end(null))
        scorer.release()

        // The shadow's start returns {0, 7}, and the 7 is the id carried by every later process,
        // end and release call. "end 7 true" shows that setDubbing(true) reached the native end
        // call as its second argument.
        assertEquals(listOf("start how are you", "process 7 160", "end 7 true", "release 7"), ShadowDeliteScorer.calls)
    }

    @Test
    fun `without an exercise the start fails before the native scorer is asked`() {
        ShadowDeliteScorer.calls.clear()
        val scorer = throughBundle(DeliteLingoScorerBuilder()).build()

        // Both calls fail on the missing exercise, and the empty call list shows that neither
        // reached the native side.
        assertThrows(StartScoreException::class.java) { scorer.start() }
        assertThrows(ProcessException::class.java) { scorer.process(ShortArray(1), 1) }
        assertEquals(emptyList<String>(), ShadowDeliteScorer.calls)
    }
}
