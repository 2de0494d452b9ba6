/*
 * Immutable holder for three color strings, incorrect, text and correct, such as "#ff3333", which
 * ColorSchemeManager builds and hands out.
 */
package com.liulishuo.lingodarwin.center.scorer.tools;

public class ColorScheme {

    /**
     * The empty initializers never survive, because the only constructor overwrites all three
     * fields.
     */
    private String incorrectColor = "";
    private String textColor = "";
    private String correctColor = "";

    public ColorScheme(String incorrectColor, String textColor, String correctColor) {
        this.incorrectColor = incorrectColor;
        this.textColor = textColor;
        this.correctColor = correctColor;
    }

    public String getCorrectColor() {
        return correctColor;
    }

    public String getIncorrectColor() {
        return incorrectColor;
    }

    public String getTextColor() {
        return textColor;
    }
}
