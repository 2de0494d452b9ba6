package com.jakewharton.a

import android.app.Application
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RxBindingFacadesTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun clicksEmitOncePerClickUntilDisposed() {
        val view = View(context)
        val observer = com.jakewharton.a.b.a.aw(view).test()
        view.performClick()
        view.performClick()
        observer.dispose()
        view.performClick()
        assertEquals(2, observer.values().size)
    }

    @Test
    fun textChangesStartWithCurrentText() {
        val textView = TextView(context).apply { text = "a" }
        val observer = com.jakewharton.a.c.d.c(textView).test()
        textView.text = "ab"
        assertEquals(listOf("a", "ab"), observer.values().map { it.toString() })
    }

    @Test
    fun checkedChangesStartWithCurrentState() {
        val box = CheckBox(context)
        val observer = com.jakewharton.a.c.b_2.a(box).test()
        box.isChecked = true
        assertEquals(listOf(false, true), observer.values())
    }

    @Test
    fun checkNotNullThrowsWithMessage() {
        val e = assertThrows(NullPointerException::class.java) {
            com.jakewharton.rxbinding.a.a_2.checkNotNull<Any>(null, "view == null")
        }
        assertEquals("view == null", e.message)
    }
}
