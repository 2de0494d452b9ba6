/*
 * Wraps one id string, without the DWRetrofitable marker the other models carry.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

data class RecommendCourseRequest(val id:String)
