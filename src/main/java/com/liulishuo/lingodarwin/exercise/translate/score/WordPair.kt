/*
 * Network data model pairing a nullable Chinese word with a nullable English word.
 */
package com.liulishuo.lingodarwin.exercise.translate.score

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class WordPair(val chWord: String?, val enWord: String?) : DWRetrofitable
