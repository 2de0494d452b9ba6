/*
 * Declares an empty suspending main entry point in a JVM class named TestKt.
 */
@file:JvmName("TestKt")

package com.liulishuo.russell

suspend fun main(args: Array<String>) {
}
