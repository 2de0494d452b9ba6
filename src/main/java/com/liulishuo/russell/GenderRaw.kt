/*
 * Maps a gender to its raw string; null input yields null.
 */
package com.liulishuo.russell

internal object GenderRaw : (RussellUser.Gender?) -> String? by { it?.raw }
