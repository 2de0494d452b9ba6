package com.liulishuo.thanossdk

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.liulishuo.thanossdk.callback.FragmentListener
import com.liulishuo.thanossdk.utils.ThanosSwitch
import java.util.UUID
import java.util.WeakHashMap

/**
 * Sends fragment lifecycle events to every registered listener, in the order they were added.
 */
internal object ThanosFragmentDispatcher {
  /**
   * Plain list, so duplicates are kept and a listener added twice is notified twice.
   */
  private val listeners = arrayListOf<FragmentListener>()

  fun addListener(listener: FragmentListener) {
    listeners.add(listener)
  }

  fun notifyFragmentCreated(fragment: Any, id: Long, identifier: String?): Unit = listeners.forEach {
    it.onFragmentShow(fragment, id, identifier)
  }

  /**
   * Returns the input view unchanged when the switch rejects the fragment or no listener is
   * registered.
   */
  fun notifyViewCreated(fragment: Any, id: Long, identifier: String?, view: View?): View? {
    return if (ThanosSwitch.isFragment(fragment)) {
      // each listener may wrap the view returned by the previous one
      listeners.fold(view) { v, l ->
        l.wrapFragmentView(fragment, id, identifier, v)
      }
    } else {
      view
    }
  }

  /**
   * As above, for a fragment whose page id is kept as a tag of its view under [pageIdKey]: the
   * view's id is used, else the fragment's own one (class#hash#uuid, made once a fragment), which
   * the view then carries.
   */
  fun notifyViewCreated(fragment: Any, id: Long, @IdRes pageIdKey: Int, view: View?): View? {
    val identifier = view?.getTag(pageIdKey) as? String ?: synchronized(pageIds) {
      pageIds.getOrPut(fragment) { "${fragment.javaClass.simpleName}#${fragment.hashCode()}#${UUID.randomUUID()}" }
    }
    view?.setTag(pageIdKey, identifier)
    return notifyViewCreated(fragment, id, identifier, view)
  }

  private val pageIds = WeakHashMap<Any, String>()

  fun notifyFragmentDestroyed(fragment: Any, id: Long, identifier: String?): Unit = listeners.forEach {
    it.onFragmentDestroy(fragment, id, identifier)
  }

  fun notifyFragmentPaused(fragment: Any, id: Long, identifier: String?): Unit = listeners.forEach {
    it.onFragmentCreate(fragment, id, identifier)
  }

  /**
   * Only androidx Fragment instances are forwarded; any other object is dropped without notice.
   */
  fun notifyFragmentHiddenChanged(fragment: Any, id: Long, identifier: String?, hidden: Boolean) {
    if (fragment is Fragment) {
      listeners.forEach {
        it.onFragmentHideChanged(fragment, id, identifier, hidden)
      }
    }
  }

  fun notifyFragmentVisibleChanged(fragment: Any, id: Long, identifier: String?, visible: Boolean) {
    if (fragment is Fragment) {
      listeners.forEach {
        it.onFragmentShowChanged(fragment, id, identifier, visible)
      }
    }
  }

  fun notifyFragmentResumed(fragment: Any, id: Long, identifier: String?): Unit = listeners.forEach {
    it.onFragmentHide(fragment, id, identifier)
  }
}
