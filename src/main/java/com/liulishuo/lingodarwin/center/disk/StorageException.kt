/*
 * An unchecked exception built from a message alone, extending IllegalStateException.
 */
package com.liulishuo.lingodarwin.center.disk

class StorageException(message: String) : IllegalStateException(message)
