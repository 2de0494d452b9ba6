/*
 * Returns the leading run of digits and dots from a string, such as a CSS length.
 */
package com.liulishuo.lingodarwin.web.util;

public class NumberPrefixExtractor {

    /**
     * @param input "18px"
     * @return "18"
     */
    public static String extractLeadingNumber(String input) {
        // Null and empty input both return an empty string instead of throwing.
        if (input == null || input.isEmpty()) {
            return "";
        }
        char[] tmp = input.toCharArray();
        StringBuilder result = new StringBuilder(tmp.length);
        for (char seq : tmp) {
            // Dots are accepted anywhere, so "1.2.3px" yields "1.2.3"; a string starting with a
            // letter, like "px18", yields "".
            if ((seq >= '0' && seq <= '9') || seq == '.') {
                result.append(seq);
            } else {
                break;
            }
        }
        return result.toString();
    }
}
