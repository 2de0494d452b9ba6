package com.liulishuo.russell.internal

/**
 * Disposables are held until invoked once; afterwards EmptyMarker marks the composite as disposed
 * for good.
 */
class CompositeDisposable : () -> Unit {
  @Volatile
  var disposables: Any = emptyList<() -> Unit>()

  fun isDisposed(): Boolean = disposables == EmptyMarker

  fun add(disposable: () -> Unit): Boolean {
    if (disposable == noOp) {
      return false
    }

    // Unlocked fast path; the check is repeated under the lock because dispose may race.
    if (disposables == EmptyMarker) {
      return false
    }

    synchronized(this) {
      val current = disposables
      if (current == EmptyMarker) {
        return false
      }

      @Suppress("UNCHECKED_CAST")
      val newList = (current as List<() -> Unit>) + disposable
      disposables = newList
      return true
    }
  }

  /**
   * When the composite is already disposed, the disposable runs at once instead of leaking.
   */
  /**
   * `composite += d`: adds [disposable], or runs it at once when the composite is already disposed.
   */
  operator fun plusAssign(disposable: () -> Unit) {
    addOrDispose(disposable)
  }

  infix fun addOrDispose(disposable: () -> Unit): Boolean {
    val added = this.add(disposable)
    if (!added) {
      disposable()
    }
    return added
  }

  override fun invoke() {
    var disposables: List<() -> Unit>? = null
    // Only the first invoke swaps in EmptyMarker, so each disposable runs at most once.
    if (this.disposables != EmptyMarker) {
      synchronized(this) {
        val current = this.disposables
        if (current != EmptyMarker) {
          @Suppress("UNCHECKED_CAST")
          disposables = current as List<() -> Unit>
          this.disposables = EmptyMarker
        }
      }
    }

    // Run the collected disposables outside the lock.
    disposables?.forEach {
      it()
    }
  }

  // Stored in disposables once this composite has been disposed.
  object EmptyMarker
}
