/*
 * Data class holding nullable lists of part-of-speech codes and knowledge points,
 * Java-Serializable.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class WordEntry(
    // 记录当前词条所属的词性，可多选
    val pos: List<Int>?,
    // 记录当前词条涉及到的知识点
    val knowledgePoint: List<KnowledgePoint>?
) : DWRetrofitable, Serializable
