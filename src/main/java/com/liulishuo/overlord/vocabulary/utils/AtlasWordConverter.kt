/*
 * Converts an AtlasWord response into the WordDetailModel shape: briefs, phonetics and per-entry
 * detail payloads. toWordDetailModel builds the phonetics from the pronunciation lists and
 * attaches to each value the raw speech text whose IPA key matches. Each word entry goes through
 * toWordDetailPayloadModel, which sorts its knowledge points into ng, idg and pvg groups. The
 * private helpers only read their input and build new model objects.
 */
package com.liulishuo.overlord.vocabulary.utils

import com.google.gson.Gson
import com.liulishuo.overlord.vocabulary.VocabularyLogger
import com.liulishuo.vocabulary.api.model.AtlasWord
import com.liulishuo.vocabulary.api.model.BriefModel
import com.liulishuo.vocabulary.api.model.ExampleModel
import com.liulishuo.vocabulary.api.model.ExplanationAndExampleModel
import com.liulishuo.vocabulary.api.model.ExplanationModel
import com.liulishuo.vocabulary.api.model.IdgModel
import com.liulishuo.vocabulary.api.model.KnowledgePoint
import com.liulishuo.vocabulary.api.model.PhoneModel
import com.liulishuo.vocabulary.api.model.PhoneticsModel
import com.liulishuo.vocabulary.api.model.PvgModel
import com.liulishuo.vocabulary.api.model.WordDetailModel
import com.liulishuo.vocabulary.api.model.WordDetailPayloadModel
import com.liulishuo.vocabulary.api.model.WordEntry
import com.liulishuo.vocabulary.api.model.WordPhoneticsModel
import com.liulishuo.vocabulary.api.model.posEnText
import com.liulishuo.vocabulary.api.model.posText

object AtlasWordConverter {
    fun toWordDetailModel(word: AtlasWord): WordDetailModel {
        return WordDetailModel().apply {
            // A string template turns a null word into the text "null", so eid is never null.
            this@apply.eid = "${word.word}"
            this@apply.word = word.word
            briefs = ArrayList<BriefModel>().apply {
                word.wordBrief?.forEach {
                    add(BriefModel().apply {
                        // joinText gives an empty string when the part-of-speech list is null or
                        // empty.
                        pos = it.posList.joinText()
                        content = it.definitionCn
                    })
                }
            }

            val arr = ArrayList<WordPhoneticsModel>()

            // Pairs of the joined IPA text (as match key) and the raw speech text
            val dictList = word.speechEntry?.map {
                val ipa = it.ipa
                if (ipa.isNullOrEmpty()) {
                    "" to it.raw
                } else {
                    // The IPA parts are concatenated in order, for example ["a", "b"] becomes
                    // "ab". The null-or-empty check above keeps reduce from being called on an
                    // empty list.
                    ipa.reduce { acc, s -> acc + s }.toMatchKey() to it.raw
                }
            }

            VocabularyLogger.log("AtlasToWordDBUtil", dictList.toString())

            fun addPhonetics(values: List<String>, mp3: String, posList: List<Int>?) {
                arr.add(WordPhoneticsModel().apply {
                    // Callers pass only non-empty lists, so first() has a value to return.
                    value = values.first()
                    valueList = values
                    file = mp3
                    pos = posList.joinText()
                    type = ""
                    // This collects the raw text of every speech entry whose key equals this
                    // value's key. It is null when the word has no speech entries and empty when
                    // nothing matches.
                    dictText = dictList?.filter { it.first == value.toMatchKey() }?.map { it.second }
                })
            }

            word.pronunciationInfoList?.forEach { entry ->
                val entryPos = entry?.pos
                // Null and empty values are dropped first, so an entry whose values are all blank
                // adds nothing. For each entry, the UK phonetics is added before the US one.
                val ukList = entry?.pronunciationInfo?.uk?.filterNot { it.isNullOrEmpty() }
                val ukMp3Cdn = entry?.pronunciationInfo?.ukMp3Cdn
                val usList = entry?.pronunciationInfo?.us?.filterNot { it.isNullOrEmpty() }
                val usMp3Cdn = entry?.pronunciationInfo?.usMp3Cdn
                if (!ukList.isNullOrEmpty() && !ukMp3Cdn.isNullOrEmpty()) {
                    addPhonetics(ukList, ukMp3Cdn, entryPos)
                }
                if (!usList.isNullOrEmpty() && !usMp3Cdn.isNullOrEmpty()) {
                    addPhonetics(usList, usMp3Cdn, entryPos)
                }
            }
            // The JSON is built only for the log line. The list itself is assigned unchanged.
            val json = Gson()
                .toJson(arr)
            VocabularyLogger.log("AtlasToWordDBUtil", json)
            phonetics = arr
            details = WordDetailModel.DetailPayload().apply {
                payload = ArrayList<WordDetailPayloadModel>().apply {
                    word.wordEntry?.forEach {
                        add(it.toWordDetailPayloadModel())
                    }
                }
                wfg = ArrayList()
                synonym = ArrayList()
            }
        }
    }
}

// Key used to match a pronunciation value with the speech entries
private fun String.toMatchKey(): String {
    // The same transform is applied to both the joined IPA and each pronunciation value, so the
    // two can be compared as equal keys.
    return replace("", "")
        .replace("", "")
        .replace("", "")
        .replace("", "")
}

private fun List<Int>?.joinText(): String {
    // For example, [1, 2] becomes posEnText(1) + ", " + posEnText(2).
    return if (this?.isEmpty() != false) "" else joinToString(", ") { posEnText(it) }
}

private fun WordEntry.toWordDetailPayloadModel(): WordDetailPayloadModel {
    // Only knowledge points of kind 5 are used. They are then grouped by the kind of their
    // cambridgeVocab.
    val list = knowledgePoint?.filter { it.kind == 5 } ?: emptyList()

    // Each phrasal group holds one explanation, with pv taken from the vocab's display text.
    fun KnowledgePoint.toPvgModel(): PvgModel {
        return PvgModel().apply {
            this@apply.ng = arrayListOf(toExplanationAndExampleModel())
            pv = this@toPvgModel.cambridgeVocab?.displayText
        }
    }

    val ngList = ArrayList<ExplanationAndExampleModel>()
    val idgList = ArrayList<IdgModel>()
    val pvgList = ArrayList<PvgModel>()
    list.forEach {
        // Vocab kind 1 goes to ng and kind 5 goes to idg. Any other kind, including a missing
        // vocab, falls through to pvg.
        when (it.cambridgeVocab?.kind) {
            1 -> ngList.add(it.toExplanationAndExampleModel())
            5 -> idgList.add(it.toIdgModel())
            else -> pvgList.add(it.toPvgModel())
        }
    }
    return WordDetailPayloadModel().apply {
        // Both pos fields come from the same list, read through the Chinese and English
        // converters.
        pos = joinKnowledgeOrPos(this@toWordDetailPayloadModel.pos) { posText(it) }
        posEn = joinKnowledgeOrPos(this@toWordDetailPayloadModel.pos) { posEnText(it) }
        ng = ngList
        idg = idgList
        pvg = pvgList
        // sdg, like wfg and synonym above, is always left as an empty list.
        sdg = ArrayList()
    }
}

// Without parts of speech, the text for -1 is used when a knowledge point is of kind 2, 3, 4 or 5
private fun WordEntry.joinKnowledgeOrPos(_pos: List<Int>?, convert: (Int) -> String): String {
    // When pos is present it is simply joined. For example, [3] yields convert(3) no matter what
    // the knowledge points are.
    return if (_pos.isNullOrEmpty()) {
        if (knowledgePoint.isNullOrEmpty()) {
            convert(0)
        } else {
            if (knowledgePoint?.any { (it.cambridgeVocab?.kind ?: 0) in setOf(2, 4, 3, 5) } == true) {
                convert(-1)
            } else {
                convert(0)
            }
        }
    } else _pos.joinToString(", ") { convert(it) }
}

private fun KnowledgePoint.toIdgModel(): IdgModel {
    return IdgModel().apply {
        ng = arrayListOf(toExplanationAndExampleModel())
        id = cambridgeVocab?.displayText
    }
}

private fun KnowledgePoint.toExplanationAndExampleModel(): ExplanationAndExampleModel {
    return ExplanationAndExampleModel().apply {
        items = ArrayList<Any>().apply {
            add(ExplanationModel().apply {
                // Missing definitions become empty strings rather than null.
                cn = cambridgeVocab?.definitionCn ?: ""
                en = cambridgeVocab?.definition ?: ""
            })
            // After the explanation comes one ExampleModel per display example, in order.
            displayExample?.forEach {
                add(ExampleModel().apply {
                    cn = it.translation ?: ""
                    en = it.originalText ?: ""
                    phonetics = PhoneticsModel().apply {
                        // The GB and US phones share the example's single audio file, and both
                        // have a blank value.
                        gb = PhoneModel().apply {
                            value = ""
                            file = it.audioCdn
                        }
                        us = PhoneModel().apply {
                            value = ""
                            file = it.audioCdn
                        }
                    }
                })
            }
        }
    }
}
