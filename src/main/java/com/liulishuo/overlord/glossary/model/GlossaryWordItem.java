/*
 * Word row with id, collected and keyword flags and an int mType.
 */
package com.liulishuo.overlord.glossary.model;

public class GlossaryWordItem {

    public String word;
    public String id;
    public boolean collected;
    public boolean keyword;
    public int mType;
}
