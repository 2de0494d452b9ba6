/*
 * Checks GridEditText's limits: text longer than six characters is cut to its first six, and the
 * cursor stays at the end of the text whatever selection is requested.
 */
package com.liulishuo.russell.ui

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.liulishuo.common.quietLogs
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GridEditTextTest {

    @Before
    fun quiet() = quietLogs()

    @Test
    fun codeFieldKeepsSixCharactersWithTheSelectionAtTheEnd() {
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val field = GridEditText(context)
        field.setText("12345678")
        assertEquals("123456", field.text.toString())

        field.setSelection(2)
        // Asking for position 2 still leaves selectionStart at 6, the text's length.
        assertEquals(6, field.selectionStart)
    }
}
