package com.liulishuo.lingodarwin.center.model.word

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/** The server's answer whether each asked word is in the user's word book. */
data class WordExistListModel(val words: List<WordExistModel> = emptyList()) : DWRetrofitable

/** One asked word and whether it is in the word book. */
data class WordExistModel(val word: String = "", val exist: Boolean = false) : DWRetrofitable
