/*
 * Declares an empty internal object: a single instance with no members.
 */
package com.liulishuo.russell.internal

internal object SingletonHolder
