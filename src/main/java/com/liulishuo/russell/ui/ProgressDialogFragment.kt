/*
 * Shows one reference-counted progress dialog per session id. A session is a registered Session2
 * with a prompt state and a show counter. showIfNeeded adds a dialog fragment tagged by the id
 * only when the counter goes from zero to one, and dismiss closes that fragment only when the
 * counter drops to zero or below. The fragment finds its session through the "sideDataId"
 * argument, shows the prompt in its text view and resets the counter when it is dismissed. Every
 * access to the registry and its counters in this class holds the lock on SessionRegistry.
 */
package com.liulishuo.russell.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.MutableState
import com.liulishuo.russell.internal.noOp
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.Delegates

/**
 * @desc: 进度框
 */
@SuppressLint("ValidFragment")
class ProgressDialogFragment : DialogFragment() {

  data class ProgressSession(val id: Int) {

    fun show(
      supportFragmentManager: FragmentManager,
      s: String? = null
    ) {
      // The prompt is written before showIfNeeded runs, so a new dialog starts with this text.
      synchronized(SessionRegistry) {
        SessionRegistry.getSessions()[id]?.apply {
          prompt.value = s
        }
      }
      showIfNeeded(supportFragmentManager, id)
    }

    /**
     * True only when a ProgressDialogFragment with this session's tag exists and is visible.
     */
    fun isShowing(supportFragmentManager: FragmentManager) = (supportFragmentManager.findFragmentByTag(ProgressKeysKt.progressKey(id)) as? ProgressDialogFragment)?.isVisible == true

  }

  object SessionRegistry {
    private val sessions = SparseArray<Session2>()

    fun getSessions(): SparseArray<Session2> {
      return sessions
    }

    @SuppressLint("DefaultLocale")
    fun createSession() = synchronized(SessionRegistry) {
      // Keeps drawing random ids until one is both unused and nonzero, then registers a new
      // Session2 under it.
      var id = kotlin.random.Random.nextInt()
      var session = sessions[id]
      // 0 is reserved for "no session" in the fragment arguments
      while (session != null || id == 0) {
        id = kotlin.random.Random.nextInt()
        session = sessions[id]
      }
      val session2 = Session2(id)
      sessions.put(id, session2)
      session2
    }

    class Session2(
      val sessionId: Int
    ) {
      val prompt = MutableState<String?>(null)
      /**
       * Count of show requests not yet matched: showIfNeeded increments it, dismiss decrements it
       * and onDismiss resets it to 0.
       */
      val counter = AtomicInteger(0)
    }
  }

  val sideData = SideDataSetter()
  /**
   * The observable delegate calls the previous value on every assignment, so replacing it disposes
   * the earlier view's subscriptions.
   */
  internal var viewLifetime: () -> Unit by Delegates.observable(noOp) { _, old, _ -> old() }


  init {
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.russell_progress)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    withSession {
      // A counter of 0 or less means every show already has a matching dismiss, so the fragment
      // closes itself at once.
      if (it.counter.get() <= 0) {
        dismissAllowingStateLoss()
      }
    }
  }

  /**
   * Runs block under the registry lock; nothing runs when arguments are absent, the id is 0 (also
   * what getInt returns for a missing key) or the id is unregistered.
   */
  fun withSession(block: (SessionRegistry.Session2) -> Unit) {
    arguments?.getInt("sideDataId")?.takeIf { it != 0 }?.let {
      synchronized(SessionRegistry) {
        SessionRegistry.getSessions()[it]?.let(block)
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val contentView = inflater.inflate(R.layout.russell_dialog_progress, container, false)
    val prompt = contentView.findViewById<TextView>(R.id.russell_progress_prompt)
    val lifetime = CompositeDisposable()

    withSession {
      prompt.text = it.prompt.value
      // Later prompt changes reach the view only while the host context is an Activity.
      lifetime.addOrDispose(it.prompt.asSubscribable().subscribe {
        if (context is Activity) {
          prompt.text = it
        }
      })
    }

    viewLifetime = lifetime

    return if (ThanosSwitch.isFragment(this)) {
      ThanosFragmentDispatcher.notifyViewCreated(
        this,
        ThanosConfig.getMicroSecondTime(),
        R.id.thanos_random_page_id_fragment_sakurajiang,
        contentView
      )
    } else {
      contentView
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Assigning noOp calls the current lifetime, which ends the destroyed view's prompt
    // subscription.
    viewLifetime = noOp
  }

  override fun onDismiss(di: DialogInterface) {
    super.onDismiss(di)
    withSession {
      // Reset to 0 so the next showIfNeeded for this session shows a new dialog.
      it.counter.set(0)
    }
  }

  inner class SideDataSetter {
    internal fun setSideDataId(id: Int?) {
      // Creates the bundle if none exists; a null id is stored as 0, which withSession treats as
      // no session.
      arguments.let {
        (it ?: Bundle()).apply {
          putInt("sideDataId", id ?: 0)
          arguments = this
        }
      }
    }
  }

  companion object {

    fun sessionFor(id: Int = (SessionRegistry.createSession().sessionId)): ProgressSession {
      return ProgressSession(id)
    }

    fun showIfNeeded(supportFragmentManager: FragmentManager, id: Int): Boolean =
      synchronized(SessionRegistry) {
        val realSession = SessionRegistry.getSessions()[id] ?: return false
        realSession.let {
          // With the counter at 0, two calls go 0 to 1 (shown, true) and then 1 to 2 (false); if a
          // tagged fragment already exists, the count still rises but nothing new is shown.
          if (it.counter.getAndIncrement() == 0) {
            val foundProgress = supportFragmentManager
              .findFragmentByTag(ProgressKeysKt.progressKey(id))
            if (foundProgress !is ProgressDialogFragment) {
              val frg = ProgressDialogFragment()
              frg.sideData.setSideDataId(id)
              frg.isCancelable = false
              frg.show(supportFragmentManager, ProgressKeysKt.progressKey(id))
              true
            } else {
              false
            }
          } else {
            false
          }
        }
      }

    fun dismiss(supportFragmentManager: FragmentManager, id: Int): Boolean =
      synchronized(SessionRegistry) {
        val session = SessionRegistry.getSessions()[id] ?: return false

        // Counter 2 becomes 1 and the loop is skipped. Counter 1 becomes 0 and the fragment is
        // dismissed. Counter 0 becomes -1, is reset to 0 and then dismissed as well. If the reset
        // fails, the counter is read again.
        var current = session.counter.decrementAndGet()
        while (current <= 0) {
          // If `current` is still the same as before, try to set to 0.
          if (current < 0 && !session.counter.compareAndSet(current, 0)) {
            // Update current
            current = session.counter.get()
            continue
          }
          // Counter dropped to zero, dismiss the dialog
          val frg = supportFragmentManager
            .findFragmentByTag(ProgressKeysKt.progressKey(id)) as? ProgressDialogFragment
          if (frg != null) {
            frg.dismissAllowingStateLoss()
            return true
          }
          break
        }

        // Still in use or not shown, skip dismissing
        false
      }
  }
}
