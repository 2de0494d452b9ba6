/*
 * Gives Gson the ArrayList-of-strings type used to parse stored finished-lesson lists back.
 */
package com.liulishuo.overlord.course.cache

import com.google.gson.reflect.TypeToken

class FinishedLessonsTypeToken : TypeToken<ArrayList<String>>()
