/*
 * Re-runs the fragment's visible elite tracking each time the observed adapter reports a full data
 * change.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.overlord.learning.R

class AdapterChangeObserver(
    private val view: View,
    private val fragment: CourseFragment
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        // Posted so tracking runs after the pending layout pass, when the list's children show the
        // new data.
        view.findViewById<RecyclerView>(R.id.rv).post {
            fragment.trackVisibleElite(view.findViewById<RecyclerView>(R.id.rv))
        }
    }
}
