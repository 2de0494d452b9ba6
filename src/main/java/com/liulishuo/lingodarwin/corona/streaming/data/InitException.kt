/*
 * Unchecked RuntimeException holding just a message; throwing it needs no throws declaration.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

class InitException(message: String) : RuntimeException(message)
