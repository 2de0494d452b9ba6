/*
 * Pairs a courseware id with the token that accompanies it.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.ui

class CourseWare(
    val id: String,
    val token: String
)
