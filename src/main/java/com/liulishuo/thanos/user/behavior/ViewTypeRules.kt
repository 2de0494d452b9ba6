/*
 * Probes once, when the companion is first used, whether the RecyclerView and ViewPager classes
 * can be loaded. The results are kept in three flags read by the is*Supported methods.
 * isRecyclerView and isViewPager check the flag before the type test.
 */
package com.liulishuo.thanos.user.behavior

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

class ViewTypeRules {
    companion object {
        // 所有  检测逻辑紧挨着
        private var recyclerViewAvailable = true
        private var childPositionAvailable = true
        private var viewPagerAvailable = true

        /**
         * A missing RecyclerView class clears both RecyclerView flags. A present class without
         * getChildAdapterPosition clears only childPositionAvailable. Any other exception leaves
         * the flags true.
         */
        init {
            try {
                val recyclerViewClass =
                    Class.forName("androidx.recyclerview.widget.RecyclerView")
                recyclerViewClass.getDeclaredMethod(
                    "getChildAdapterPosition",
                    View::class.java
                )
            } catch (c: ClassNotFoundException) {
                recyclerViewAvailable = false
                childPositionAvailable = false
            } catch (n: NoSuchMethodException) {
                childPositionAvailable = false
            } catch (e: Exception) {

            }
            try {
                // Only a ClassNotFoundException clears viewPagerAvailable; other exceptions keep
                // it true.
                Class.forName("androidx.viewpager.widget.ViewPager")
            } catch (c: ClassNotFoundException) {
                viewPagerAvailable = false
            } catch (e: Exception) {

            }
        }

        fun isRecyclerViewSupported(): Boolean {
            return recyclerViewAvailable
        }

        fun isChildPositionSupported(): Boolean {
            return childPositionAvailable
        }

        fun isViewPagerSupported(): Boolean {
            return viewPagerAvailable
        }

        fun isRecyclerView(view: Any?): Boolean {
            // The flag is checked first, and && stops there, so the RecyclerView type test runs
            // only when the class was found.
            return ViewTypeRules.isRecyclerViewSupported() && view != null && view is RecyclerView
        }

        fun isViewPager(view: Any?): Boolean {
            return ViewTypeRules.isViewPagerSupported() && view != null && view is ViewPager
        }
    }
}
