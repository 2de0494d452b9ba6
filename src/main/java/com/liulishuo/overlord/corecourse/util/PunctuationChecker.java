/*
 * Tells whether a string consists of exactly one ASCII punctuation character.
 */
package com.liulishuo.overlord.corecourse.util;

import java.util.regex.Pattern;

public class PunctuationChecker {

    public static boolean matches(String candidate) {
        // Pattern.matches must match the whole input, so "!" gives true while "!!", "a!" or an
        // empty string give false.
        return Pattern.matches("\\p{Punct}", candidate);
    }
}
