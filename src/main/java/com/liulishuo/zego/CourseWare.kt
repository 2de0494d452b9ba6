/*
 * Pairs a course ware id with the token that DocViewController passes to the view when loading it.
 */
package com.liulishuo.zego

class CourseWare(
    val id: String,
    val token: String
)
