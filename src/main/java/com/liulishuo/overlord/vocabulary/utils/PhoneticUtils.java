/*
 * Removes the primary and secondary stress marks ˈ and ˌ from a phonetic string; null is returned
 * as null.
 */
package com.liulishuo.overlord.vocabulary.utils;

public class PhoneticUtils
{
  public static String removeStressMarks(String phonetic)
  {
    String str;
    if (phonetic != null) {
      str = phonetic.replaceAll("[ˈˌ]", "");
    } else {
      str = null;
    }
    return str;
  }
}
