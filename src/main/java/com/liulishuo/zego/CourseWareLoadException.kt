/*
 * Runtime exception raised when Zego doc setup or course ware loading fails.
 */
package com.liulishuo.zego

class CourseWareLoadException(message: String) : RuntimeException(message)
