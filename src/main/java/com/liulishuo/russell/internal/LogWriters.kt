package com.liulishuo.russell.internal

/**
 * How the optics join their logs (the path of fields they went through): the second log is
 * appended to the first, e.g. ".user" and ".nick" give ".user.nick".
 */
internal val defaultLogCombiner: (String, String) -> String = { first, second -> first + second }

/**
 * The writer the optics log with by default.
 */
internal val defaultTell: StringTryWriter = StringTryWriter(defaultLogCombiner)

/**
 * The combine function of this writer.
 */
internal fun StringTryWriter.wrap(): (String, String) -> String = tryWriter

/**
 * Appends [text] to the log of [result] with this combine function; the Either stays as it is.
 */
internal fun <B> ((String, String) -> String).tell(
    result: Pair<String, Either<Throwable, B>>,
    text: String
): Pair<String, Either<Throwable, B>> = StringTryWriter.tell(this, result, text)
