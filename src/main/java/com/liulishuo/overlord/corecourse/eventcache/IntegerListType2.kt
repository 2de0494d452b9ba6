/*
 * Same nullable List<Int> type as IntegerListType; CCEventStore uses it to parse sequence input.
 */
package com.liulishuo.overlord.corecourse.eventcache

import com.google.gson.reflect.TypeToken

class IntegerListType2 : TypeToken<List<Int>?>()
