/*
 * Records action strings under a cache key as a map from token to action set, reading, updating
 * and writing back the whole map on each add.
 */
package com.liulishuo.canary.retrofit.data.datasource

import com.liulishuo.canary.data.cache.KeyValueCache

// Actions are stored per cache key and grouped by the current token.
class ActionStore(private val cache: KeyValueCache,private val tokenProvider:()-> String) {
  fun addCanary(key: String, action: String) {
    val actions = cache[key, Actions::class.java]?:Actions(HashMap())
    val token = tokenProvider()
    // A token seen for the first time gets an empty set, and the set ignores duplicate actions.
    if(actions.map[token] == null){
      actions.map[token] = HashSet()
    }
    actions.map[token]?.add(action)
    cache.put(key,actions)
  }

  fun getActions(key: String): Set<String>? {
    // Returns null when the key holds nothing or the current token has no entry.
    return cache[key,Actions::class.java]?.map?.get(tokenProvider())
  }

}
