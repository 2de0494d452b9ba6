package com.liulishuo.lingoweb

import org.json.JSONObject

/**
 * Bard's default scheduler: the block runs on the main looper, posted behind what is queued there
 * (a WebView's JavaScript interface is called on another thread, and the WebView must be driven
 * from the main one).
 */
fun runOnMainLooper(block: () -> Unit) {
    mainHandler.post(block)
}

/** The JavaScript expression that calls [name], or a stub that logs when it is not a function. */
fun functionName(name: String): String = buildFunctionOrFallback(name)

/** The parameter string of a call from JavaScript, parsed as a JSON object. */
fun toJson(params: String): JSONObject = JSONObject(params)

/** Drops the parameter string, for methods that take no parameters. */
fun toUnit(params: String) = Unit

/** Wraps a handler so that its argument and result can be converted ([after], [serializeResult]). */
fun <A, B> ((Bard, A, (B?, Throwable?) -> Unit) -> Unit).adapt(): CallbackAdapters<A, B> = CallbackAdapters(this)

/** The plain handler again. */
fun <A, B> CallbackAdapters<A, B>.adapt(): (Bard, A, (B?, Throwable?) -> Unit) -> Unit = fn

/** Converts the incoming argument with [g] before the handler gets it. */
fun <A, B, C> CallbackAdapters<A, B>.after(g: (C) -> A): CallbackAdapters<C, B> = contramap(g)

/** Turns the handler's result into the string given back to JavaScript. */
fun <A, B> ((Bard, A, (B?, Throwable?) -> Unit) -> Unit).serializeResult(serializer: (Any?) -> String): (Bard, A, (String?, Throwable?) -> Unit) -> Unit =
    adapt().map { serializer(it) }.adapt()

/** Turns the wrapped handler's result into the string given back to JavaScript. */
fun <A, B> CallbackAdapters<A, B>.serializeResult(serializer: (Any?) -> String): (Bard, A, (String?, Throwable?) -> Unit) -> Unit =
    map { serializer(it) }.adapt()
