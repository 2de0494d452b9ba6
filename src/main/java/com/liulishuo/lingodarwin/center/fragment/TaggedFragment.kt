/*
 * Fragment that, on destroy, removes its priority from the PageTimer instance for its tag; both
 * stay at their defaults, "main" and Int.MAX_VALUE.
 */
package com.liulishuo.lingodarwin.center.fragment

import androidx.fragment.app.Fragment
import com.liulishuo.lingodarwin.center.util.PageTimer

class TaggedFragment : Fragment() {

    private var mTag = "main"
    private var mPriority = Int.MAX_VALUE

    companion object {
    }

    override fun onDestroy() {
        super.onDestroy()

        PageTimer.getInstance(mTag).remove(mPriority)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
