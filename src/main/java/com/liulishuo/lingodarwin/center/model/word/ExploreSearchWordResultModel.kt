package com.liulishuo.lingodarwin.center.model.word

/** The word a course search looked up, with its first brief (empty when the word is not found). */
data class ExploreSearchWordResultModel(val word: String, val description: String)
