/*
 * Checks HeaderFooterAdapter's position mapping. With a header, adapter positions are one past the
 * data indices. The footer takes the last position. The view types differ for the header, the
 * items and the footer. A second test builds a real RecyclerView, lays it out, and taps rows to
 * see which adapter position the click listener gets.
 */
package com.liulishuo.lingodarwin.center.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.ItemListeners
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HeaderFooterAdapterTest {

    private val context = RuntimeEnvironment.getApplication()

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A minimal subclass: each item is a TextView that shows the item's string, which is enough to
     * exercise the base class's layout.
     */
    private class Words : HeaderFooterAdapter<String, Holder>(RuntimeEnvironment.getApplication()) {
        override fun bindItemViewHolder(holder: Holder, position: Int) {
            (holder.itemView as TextView).text = getItem(position)
        }

        override fun createItemViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))
    }

    @Test
    fun headerAndFooterFrameTheItems() {
        val adapter = Words()
        adapter.setItems(listOf("a", "b"))
        adapter.setHeaderView(View(context))
        adapter.footerView = View(context)

        // 2 items + 1 header + 1 footer = 4 rows.
        assertEquals(4, adapter.itemCount)
        // getItem takes an adapter position: with a header at 0, position 1 is data index 0 ("a")
        // and position 2 is "b".
        assertEquals("a", adapter.getItem(1))
        assertEquals("b", adapter.getItem(2))
        // The expected view types: 1 for the header, 0 for an item, 3 for the footer.
        assertEquals(1, adapter.getItemViewType(0))
        assertEquals(0, adapter.getItemViewType(1))
        assertEquals(3, adapter.getItemViewType(3))
        // Position 2 holds the last data item, "b", even though the footer follows it.
        assertTrue(adapter.isLastDataPosition(2))
    }

    @Test
    fun tappingARowReportsItsAdapterPosition() {
        val adapter = Words()
        adapter.setItems(listOf("a", "b"))
        adapter.setHeaderView(View(context))
        val tapped = mutableListOf<String>()
        adapter.setOnItemClickListener(object : ItemListeners.OnItemClickListener2 {
            override fun onItemClick(position: Int) {
                tapped.add(adapter.getItem(position))
            }
        })
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        val parent = FrameLayout(context)
        // The RecyclerView needs a size, a measure and a layout before it creates view holders.
        // Without them, findViewHolderForAdapterPosition returns null and the `!!` throws.
        parent.addView(list, 400, 800)
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 400, 800)

        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The header row binds nothing and reports nothing.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The listener gets adapter position 2 and maps it back through getItem to "b". The header
        // tap adds nothing.
        assertEquals(listOf("b"), tapped)
    }
}
