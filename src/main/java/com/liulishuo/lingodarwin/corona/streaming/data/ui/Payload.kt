/*
 * Sealed base for value-carrying payloads; subclasses must share this module and package.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.ui

sealed class Payload<T>(val value: T)
