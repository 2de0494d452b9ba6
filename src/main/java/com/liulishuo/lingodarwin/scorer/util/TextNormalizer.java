/*
 * Lowercases text and joins its whitespace-separated words with single spaces.
 */
package com.liulishuo.lingodarwin.scorer.util;

public class TextNormalizer {

    public static String normalize(String text) {
        // Leading whitespace yields an empty first token that leaves the builder empty, so no
        // space is added: "  Hello   World " becomes "hello world".
        String[] splitText = text.split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (String it : splitText) {
            String token = it.toLowerCase();
            if (sb.length() == 0) {
                sb.append(token);
            } else {
                sb.append(" ");
                sb.append(token);
            }
        }
        return sb.toString();
    }
}
