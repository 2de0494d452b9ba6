/*
 * Serializable pair of a word and its success string, both non-null.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

data class WordBriefModel constructor(val word: String, val success: String) : Serializable
