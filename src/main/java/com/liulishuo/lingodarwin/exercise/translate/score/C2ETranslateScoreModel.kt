/*
 * Bundles text, chText, references, keywords and nullable scorePoints into one DWRetrofitable
 * value; only scorePoints may be null.
 */
package com.liulishuo.lingodarwin.exercise.translate.score

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class C2ETranslateScoreModel(
        val text: String,
        val chText: String,
        val references: List<String>,
        val keywords: List<String>,
        val scorePoints: List<String>?
) : DWRetrofitable
