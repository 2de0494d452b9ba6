/*
 * Binds both pages of GuidePlanAdapter into a plain FrameLayout parent and reads the resulting
 * views. Two plans with 15000 and 10000 learners show where the count is shortened. A
 * selectedIndex of 1 shows which page gets the visible check mark.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import android.view.View
import com.liulishuo.lingodarwin.R
import com.liulishuo.overlord.learning.api.BalePlanList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The guide's plan pages: one page a plan, its learner count shortened above 10000, the chosen one checked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidePlanAdapterTest {

    /**
     * 30 and 15 show up as the first two arguments of login_guide_plan_desc and learners as the
     * third; "Plan $id" is the title.
     */
    private fun plan(id: String, learners: Int) =
        BalePlanList.BalePlan(id, "", "intro $id", 30, 15, learners, 1, 0, "Plan $id")

    @Test
    fun pagesShowEachPlanAndCheckTheSelectedOne() {
        val context = RuntimeEnvironment.getApplication()
        // selectedIndex 1 selects the second plan, "b".
        val adapter = GuidePlanAdapter(listOf(plan("a", 15000), plan("b", 10000)), context, selectedIndex = 1)
        val parent = FrameLayout(context)

        assertEquals(2, adapter.itemCount)
        val first = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }.itemView
        val second = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 1) }.itemView

        assertEquals("Plan a", first.findViewById<TextView>(R.id.tvTitle).text.toString())
        // 15000 is shown as "1.5w", while exactly 10000 stays "10000", so only counts above 10000
        // are shortened.
        assertEquals(context.getString(R.string.login_guide_plan_desc, 30, 15, "1.5w"), first.findViewById<TextView>(R.id.tvDesc).text.toString())
        assertEquals(context.getString(R.string.login_guide_plan_desc, 30, 15, "10000"), second.findViewById<TextView>(R.id.tvDesc).text.toString())
        // Unselected pages hide the check with GONE, not INVISIBLE.
        assertEquals(View.GONE, first.findViewById<View>(R.id.imgCheckBox).visibility)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.imgCheckBox).visibility)
    }
}
