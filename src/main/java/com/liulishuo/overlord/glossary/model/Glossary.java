/*
 * One glossary entry in a list: id, word, keywordp flag and collected state.
 */
package com.liulishuo.overlord.glossary.model;

import java.io.Serializable;

public class Glossary implements Serializable {
    public String glossaryId;
    public String word;
    public boolean keywordp;
    public boolean collected;
}
