/*
 * Declares ErrorCallbacks as a singleton object with an empty body.
 */
package com.liulishuo.llspay

object ErrorCallbacks
