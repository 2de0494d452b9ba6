package com.liulishuo.lingodarwin.center.scorer.tools;

import com.liulishuo.lingodarwin.center.model.course.WordInfo;

import java.util.HashSet;
import java.util.Set;

public class PhoneUtils {
    private static Set<String> vowelSet;

    /**
     * Returns an empty string, never null, when the syllables, the index or the phones are
     * missing, or when no phone matches. syllableIndex is 0-based.
     */
    public static String findIpa(WordInfo.Syllable[] syllables, String phoneme, int syllableIndex) {
        if (syllables == null || syllables.length <= 0) {
            return "";
        }
        if (syllableIndex < 0 || syllableIndex >= syllables.length) {
            return "";
        }
        final WordInfo.Syllable.Phone[] phones = syllables[syllableIndex].getPhones();
        if (phones == null || phones.length <= 0) {
            return "";
        }
        for (WordInfo.Syllable.Phone p : phones) {
            // A phone parsed without a phone field has a null phone, since parsePhone sets that
            // field only when it is present; such a phone never matches.
            if (p.getPhone() != null && p.getPhone().equals(phoneme)) {
                return p.getIpa();
            }
        }
        return "";
    }

    /**
     * 根据音素判断是不是元音。元音包括：单元音 AO AA IY IYR UW EH IH UH AH AX AE
     * 双元音 EY AY OW AW OY ER
     */
    public static synchronized boolean isVowel(String s) {
        // The set is built on first use while holding the class lock, so only one thread builds it.
        if (vowelSet == null) {
            vowelSet = new HashSet<>();
            vowelSet.add("AO");
            vowelSet.add("AA");
            vowelSet.add("IY");
            vowelSet.add("IYR");
            vowelSet.add("UW");

            vowelSet.add("EH");
            vowelSet.add("IH");
            vowelSet.add("UH");
            vowelSet.add("AH");
            vowelSet.add("AX");
            vowelSet.add("AE");

            vowelSet.add("EY");
            vowelSet.add("AY");
            vowelSet.add("OW");
            vowelSet.add("AW");
            vowelSet.add("OY");
            vowelSet.add("ER");
        }
        // The match is exact and case-sensitive, so "ao" or a phoneme carrying a stress digit is
        // not counted as a vowel.
        return vowelSet.contains(s);
    }

    /**
     * 隔音重音去掉
     * <p>
     * 上声ˈ 次重声ˌ（都应该去掉）
     */
    public static String removeStressMarks(String s) {
        // The regular expression character class removes every primary (ˈ) and secondary (ˌ)
        // stress mark. A null argument throws.
        return s.replaceAll("[ˈˌ]", "");
    }
}
