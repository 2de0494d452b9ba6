/*
 * Unchecked RuntimeException with only a message, needing no throws declaration anywhere.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

class PushStreamingException(message: String) : RuntimeException(message)
