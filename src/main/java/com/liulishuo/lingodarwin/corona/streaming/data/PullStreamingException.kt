/*
 * Unchecked RuntimeException with only a message; callers are not forced to catch it.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

class PullStreamingException(message: String) : RuntimeException(message)
