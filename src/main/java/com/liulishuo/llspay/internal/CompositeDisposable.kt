package com.liulishuo.llspay.internal

/**
 * Provide container of disposables which can remove them after processed.
 */
@Suppress("NAME_SHADOWING", "LocalVariableName")
class CompositeDisposable : () -> Unit {

  /**
   * The list is swapped for Disposed under the lock, and the actions run after the lock is
   * released. Each action runs at most once, even when invoke is called concurrently.
   */
  override fun invoke() {
    val toDispose: List<() -> Unit>? = if (disposables != Disposed) {
      synchronized(this) {
        val old = disposables
        if (old != Disposed) {
          @Suppress("UNCHECKED_CAST")
          (old as List<() -> Unit>).also {
            disposables = Disposed
          }
        } else {
          null
        }
      }
    } else {
      null
    }

    toDispose?.forEach { it() }
  }

  @Volatile
  var disposables: Any = listOf<() -> Unit>()

  object Disposed

  val isDisposed: Boolean
    get() = disposables == Disposed

  /**
   * Adding is copy-on-write: a new list replaces the old one, so invoke always sees a complete
   * list. Returns false for noop or once disposed.
   */
  fun (() -> Unit).add(): Boolean {
    if (this == noop) return false

    if (disposables != Disposed) {
      synchronized(this@CompositeDisposable) {
        val old = disposables
        if (old != Disposed) {
          val new = ArrayList<() -> Unit>(
            (old as List<() -> Unit>).size + 1
          )
          new.addAll(old)
          new.add(this)
          disposables = new
          return true
        }
      }
    }
    return false
  }

  /**
   * If the action can't be stored, it runs immediately instead of being lost.
   */
  fun (() -> Unit).addOrDispose(): Boolean = if (!add()) {
    this.invoke()
    false
  } else {
    true
  }

  /** [add] for callers that hold the composite: `composite.add(action)`. */
  @JvmName("addAction")
  fun add(action: () -> Unit): Boolean = action.add()

  /**
   * Replaces the tracked actions by the ones [replace] makes of them; those it leaves out are
   * disposed. Once this is disposed, the new ones are disposed at once.
   */
  fun safeClose(replace: (List<() -> Unit>) -> List<() -> Unit>) {
    var dropped: List<() -> Unit> = emptyList()
    val kept = synchronized(this) {
      val old = disposables
      if (old != Disposed) {
        @Suppress("UNCHECKED_CAST")
        val current = old as List<() -> Unit>
        val new = replace(current)
        dropped = current.filter { it !in new }
        disposables = new
        true
      } else {
        dropped = replace(emptyList())
        false
      }
    }
    if (kept || dropped.isNotEmpty()) dropped.forEach { it() }
  }

  /** The same as [add]. */
  operator fun plusAssign(action: () -> Unit) {
    add(action)
  }

  /** [addOrDispose] for callers that hold the composite. */
  @JvmName("addActionOrDispose")
  fun addOrDispose(action: () -> Unit): Boolean = action.addOrDispose()
}
