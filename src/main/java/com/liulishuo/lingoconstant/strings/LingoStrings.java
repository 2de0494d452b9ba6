/*
 * Each getter asks LingoConstant.lookup for bytes and decodes them into a String. Any exception
 * from the lookup or the decoding yields the empty string instead. A null result makes the String
 * constructor throw NullPointerException, which the catch also turns into the empty string.
 */
package com.liulishuo.lingoconstant.strings;

import com.liulishuo.lingoconstant.LingoConstant;

public final class LingoStrings {
    public static String getValueOne() {
        try {
            // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
            return new String(LingoConstant.lookup(new byte[]{}));
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Same decode and fallback as getValueOne. In each getter, an empty result does not show
     * whether the lookup failed or returned no bytes.
     */
    public static String getValueTwo() {
        try {
            return new String(LingoConstant.lookup(new byte[]{}));
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getValueThree() {
        try {
            return new String(LingoConstant.lookup(new byte[]{}));
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getValueFour() {
        try {
            return new String(LingoConstant.lookup(new byte[]{}));
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getValueFive() {
        try {
            return new String(LingoConstant.lookup(new byte[]{}));
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getValueSix() {
        try {
            return new String(LingoConstant.lookup(new byte[]{}));
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getValueSeven() {
        try {
            return new String(LingoConstant.lookup(new byte[]{}));
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getValueEight() {
        try {
            return new String(LingoConstant.lookup(new byte[]{}));
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getValueNine() {
        try {
            return new String(LingoConstant.lookup(new byte[]{}));
        } catch (Exception ignored) {
            return "";
        }
    }
}
