/*
 * Callback contract for fragment events, with the fragment passed as Any; only wrapFragmentView
 * has no default, so every implementer must supply it.
 */
package com.liulishuo.thanossdk.callback

import android.view.View

interface FragmentListener {

    /**
     * It takes and returns a nullable View, so an implementation may hand back the given view, a
     * replacement or null.
     */
    fun wrapFragmentView(fragment: Any, id: Long, name: String?, view: View?): View?

    /**
     * fragment可见时进行回调
     */
    fun onFragmentShow(fragment: Any, id: Long, name: String?) {}

    /**
     * Fragment显示发生变化
     */
    fun onFragmentShowChanged(fragment: Any, id: Long, name: String?, visible: Boolean) {}

    /**
     * fragment不可见时进行回调
     */
    fun onFragmentHide(fragment: Any, id: Long, name: String?) {}

    /**
     * Fragment显示发生变化
     */
    fun onFragmentHideChanged(fragment: Any, id: Long, name: String?, visible: Boolean) {}

    /**
     * Fragment 创建回调
     */
    fun onFragmentCreate(fragment: Any, id: Long, name: String?) {}


    /**
     * Fragment 被销毁
     */
    fun onFragmentDestroy(fragment: Any, id: Long, name: String?) {}
}
