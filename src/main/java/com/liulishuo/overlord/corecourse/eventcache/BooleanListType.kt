/*
 * Carries the nullable List<Boolean> type Gson needs to restore stored boolean lists.
 */
package com.liulishuo.overlord.corecourse.eventcache

import com.google.gson.reflect.TypeToken

class BooleanListType : TypeToken<List<Boolean>?>()
