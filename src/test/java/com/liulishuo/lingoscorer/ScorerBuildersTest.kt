package com.liulishuo.lingoscorer

import android.app.Application
import android.os.Bundle
import android.os.Parcel
import java.io.File
import java.io.FileNotFoundException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The builders that the app hands to its scoring service in a Bundle (LocalScoreService reads
 * "param_builder"), and their input checks. A valid input goes on to an AssessmentMeta request,
 * which can't be built on the JVM (its descriptor data is not in the tree), and then to the
 * native scorer; so these stop before that.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScorerBuildersTest {

    private fun <T : LingoScorerBuilder> throughBundle(builder: T): LingoScorerBuilder {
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
    fun `a sentence builder crosses a bundle and builds from its model file`() {
        val model = File("build-test-missing/model.bin").absoluteFile
        val builder = throughBundle(
            EngzoLingoScorerBuilder().setSentence(EngzoLingoScorerBuilder.Sentence(model.path, "how are you"))
        )
        // the model file named in the sentence is read first
        val e = assertThrows(FileNotFoundException::class.java) { builder.build() }
        assertTrue(e.message!!.contains(model.path))
    }

    @Test
    fun `a builder needs exactly one of word and sentence`() {
        val both = EngzoLingoScorerBuilder()
            .setWord(EngzoLingoScorerBuilder.Word("apple"))
            .setSentence(EngzoLingoScorerBuilder.Sentence("m", "apple"))
        assertEquals("word and sentence is not null",
            assertThrows(IllegalArgumentException::class.java) { throughBundle(both).build() }.message)
        assertEquals("word and sentence is null",
            assertThrows(IllegalArgumentException::class.java) { EngzoLingoScorerBuilder().build() }.message)
    }

    @Test
    fun `a telis exercise must be of type telis and of a known question type`() {
        fun build(json: String) = throughBundle(
            TelisLingoScorerBuilder().setExercise(TelisLingoScorerBuilder.Exercise(json))
        ).build()

        assertEquals("parse fail", assertThrows(RuntimeException::class.java) {
            build("""{"type":"readaloud","questionType":3,"refText":"a"}""")
        }.message)
        assertEquals("parse fail", assertThrows(RuntimeException::class.java) {
            build("""{"type":"telis","questionType":4,"refText":"a"}""")
        }.message)
        assertEquals("parse fail", assertThrows(RuntimeException::class.java) {
            build("""{"type":"telis","questionType":10,"refText":"a"}""") // no ref_index
        }.message)
    }

    @Test
    fun `start errors carry their code in the message`() {
        val e = StartScoreException("init", 3, "bad")
        assertEquals("init [ errorCode is: 3; errorMsg is: bad]", e.message)
        assertEquals(3, e.errorCode)
        assertEquals("end error = 7", EndException(7).message)
    }
}
