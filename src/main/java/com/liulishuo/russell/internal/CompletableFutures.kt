/*
 * Declares an empty internal class with no members or behavior.
 */
package com.liulishuo.russell.internal

internal class CompletableFutures
