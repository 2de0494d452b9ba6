/*
 * Lets a nullable value travel through RxJava 2 streams, which reject null items.
 */
package com.liulishuo.lingodarwin.loginandregister.user.cache

data class Box<out T>(val value: T?)
