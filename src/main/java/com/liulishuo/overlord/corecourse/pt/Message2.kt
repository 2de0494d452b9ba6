/*
 * Sealed base for every message type, so a when over its subclasses can be exhaustive.
 */
package com.liulishuo.overlord.corecourse.pt

sealed class Message2
