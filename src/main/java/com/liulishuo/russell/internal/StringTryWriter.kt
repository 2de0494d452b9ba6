/*
 * Wraps a function that merges two strings. Equality, hashing and text come from companion helpers
 * that look only at that function. The tell helper merges text into a pair's first string and
 * keeps its Either.
 */
package com.liulishuo.russell.internal

class StringTryWriter(val tryWriter: (String, String) -> String) {
  companion object {
    fun sameWriter(writer: ((String, String) -> String)?, other: Any?): Boolean {
      return when (other) {
        // Null or any other type is never equal.
        !is StringTryWriter -> false
        else -> writer == other.tryWriter
      }
    }

    fun hashOf(writer: ((String, String) -> String)?): Int {
      return writer?.hashCode() ?: 0
    }

    fun describe(writer: ((String, String) -> String)?): String {
      return "StringTryWriterM(ap=$writer)"
    }

    fun wrap(ap: (String, String) -> String) = ap

    /**
     * For example, with concatenation, a pair whose first string is "a" and the text "b" gives
     * "ab".
     */
    fun <B : Any?> tell(combine: (String, String) -> String, pair: Pair<String, Either<Throwable, B>>, text: String) =
            pair.copy(first = combine(pair.first, text))
  }

  override fun equals(other: Any?) = sameWriter(tryWriter, other)

  override fun hashCode(): Int = hashOf(tryWriter)

  override fun toString(): String = describe(tryWriter)

}
