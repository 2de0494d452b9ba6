/*
 * Reads pronunciation-scoring JSON to find the worst-scored phone of a word, and checks phonetics
 * lists for usable US audio. parsePhoneInfo parses the "words" array with ScoreJsonParser, keeps
 * only the first word and flattens its syllables into one phone list. It then merges certain
 * consonant and vowel pairs before it picks the phone with the lowest score.
 */
package com.liulishuo.overlord.vocabulary.utils

import android.text.TextUtils
import com.liulishuo.lingodarwin.center.model.course.WordInfo
import com.liulishuo.lingodarwin.center.scorer.tools.ScoreJsonParser
import com.liulishuo.vocabulary.api.model.PhoneInfo
import com.liulishuo.vocabulary.api.model.WordPhoneticsModel
import org.json.JSONObject

object PhoneInfoParser {
  /**
   * Returns true only for an entry with type "us", a non-empty dictText and a non-empty file. A
   * null or empty list gives false.
   */
  @JvmStatic
  fun hasUsAudio(list: List<WordPhoneticsModel>?): Boolean {
    return if (list.isNullOrEmpty()) {
      false
    } else {
      list.forEach {
        if (it.type == "us" && !it.dictText.isNullOrEmpty() && !TextUtils.isEmpty(it.file)) {
          return true
        }
      }
      return false
    }
  }

  /**
   * Returns null when the JSON has no words, when the phone list is empty, or when any exception
   * is thrown while parsing.
   */
  @JvmStatic
  fun parsePhoneInfo(json: String): PhoneInfo? {
    return try {
      json.let { JSONObject(it) }
          .getJSONArray("words")
          .let { ScoreJsonParser.parseWords(it) }
          .firstOrNull() // word
          ?.let { it.syllables }
          ?.let { mutableListOf<WordInfo.Syllable.Phone>().also { p -> it.forEach { i -> p.addAll(i.phones?.toList() ?: listOf()) } } }
          ?.let {
            var bestPhone: WordInfo.Syllable.Phone? = null
            var bestPhoneIdx = 0
            var bestPhoneIpaIdx = 0
            var phoneLength = 0
            var phoneWordLength = 0
            var index = 0
            while (index < it.size) { // 遍历音素
              val phone = it[index]
              val nextPhone = it.getOrNull(index + 1)
              // Treats t/d+r, t+s, d+z and i/e/ʊ+r as one phone; the first phone may carry a
              // leading apostrophe. The first phone absorbs the second's letters, phone, ipa and
              // end time, and index skips past the second. The score is the mean of the two
              // integer parts: for example, t 80.6 and r 60 give 70.0.
              if (nextPhone != null &&
                  (((phone.ipa == "'t" || phone.ipa == "t") && nextPhone.ipa == "r")
                      || ((phone.ipa == "'d" || phone.ipa == "d") && nextPhone.ipa == "r")
                      || ((phone.ipa == "'t" || phone.ipa == "t") && nextPhone.ipa == "s")
                      || ((phone.ipa == "'d" || phone.ipa == "d") && nextPhone.ipa == "z")
                      || ((phone.ipa == "'i" || phone.ipa == "i") && nextPhone.ipa == "r")
                      || ((phone.ipa == "'e" || phone.ipa == "e") && nextPhone.ipa == "r")
                      || ((phone.ipa == "'ʊ" || phone.ipa == "ʊ") && nextPhone.ipa == "r"))) {
                phone.scores?.pronunciation = ((phone.scores?.pronunciation?.toInt() ?: 0) + (nextPhone.scores?.pronunciation?.toInt()
                    ?: 0)).toDouble() / 2.0 // 取平均值
                phone.letters = phone.letters + nextPhone.letters
                // If the next phone has no stats, end becomes 0.
                phone.stats?.end = nextPhone.stats?.end ?: 0
                phone.phone = phone.phone + nextPhone.phone
                phone.ipa = phone.ipa + nextPhone.ipa
                index += 1
              }
              // Strict less-than, so on a tie the earlier phone wins. Missing scores count as 0.
              if (bestPhone == null || (phone.scores?.pronunciation?.toInt() ?: 0) < (bestPhone.scores?.pronunciation?.toInt()
                      ?: 0)) {
                bestPhone = phone
                // Both offsets are sums of the lengths of earlier, possibly merged phones. With
                // letters "c", "a", "t", picking "t" gives a letter offset of 2.
                bestPhoneIdx = phoneLength
                bestPhoneIpaIdx = phoneWordLength
              }
              phoneLength += phone.letters.length
              phoneWordLength += phone.ipa.length
              index += 1
            }
            PhoneInfo(bestPhone ?: return null, bestPhoneIdx, bestPhoneIpaIdx)
          }
    } catch (ex: Exception) {
      // 解析失败了，不处理即可
      null
    }
  }
}
