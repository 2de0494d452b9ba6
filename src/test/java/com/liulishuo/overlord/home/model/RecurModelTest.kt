/*
 * RecurModel.from must read targetUrl from the resource's JSON content, and give null when the
 * content or the resource itself is null.
 */
package com.liulishuo.overlord.home.model

import com.liulishuo.lingodarwin.center.dmp.DmpResourceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RecurModelTest {
    /**
     * Only the content, the last argument, changes between cases.
     */
    private fun resource(content: String?) =
        DmpResourceModel(1, 2, null, null, null, 0L, content)

    @Test
    fun fromReadsTheResourceContentOnly() {
        assertEquals("darwin://home", RecurModel.from(resource("""{"targetUrl":"darwin://home"}"""))?.targetUrl)
        assertNull(RecurModel.from(resource(null)))
        assertNull(RecurModel.from(null))
    }
}
