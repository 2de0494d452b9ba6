package com.liulishuo.lingodarwin.dubbingcourse.models

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DubbingUserPrivilegeTest {

    /** The link that tapping a work's privilege icon opens; a privilege sent without one opens nothing. */
    @Test
    fun theTargetGetsItsEntranceAndAPrivilegeWithoutATargetGivesAnEmptyLink() {
        assertEquals("https://vip.example/p?a=1&presale_entrance=35",
            DubbingUserPrivilege(2, "https://vip.example/p?a=1", "https://vip.example/icon.png").getTargetUrl("35"))
        assertEquals("", DubbingUserPrivilege(2, null, "https://vip.example/icon.png").getTargetUrl("35"))
    }
}
