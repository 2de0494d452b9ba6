/*
 * Carries the nullable List<String> type Gson needs to parse stored dictation input.
 */
package com.liulishuo.overlord.corecourse.eventcache

import com.google.gson.reflect.TypeToken

class StringListType : TypeToken<List<String>?>()
