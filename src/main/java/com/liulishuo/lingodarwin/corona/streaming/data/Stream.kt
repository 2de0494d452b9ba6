/*
 * Stream id with its user id; equality and hashing compare both fields.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

data class Stream(val id: String, val userId: String)
