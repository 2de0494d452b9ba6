package com.liulishuo.plugin

/** The api registered for [api] in [ServiceLocator], or null. */
fun <T> dwInject(api: Class<T>): T = ServiceLocator.get(api)
