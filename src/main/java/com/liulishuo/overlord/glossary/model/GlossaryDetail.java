/*
 * Response of the single-glossary endpoint: the word and its flags, the pbString payload, ids of
 * unlocked and practiced definitions, and creation and update times.
 */
package com.liulishuo.overlord.glossary.model;

import java.io.Serializable;
import java.util.List;

/**
 * The model returned by single glossary api.
 */

public class GlossaryDetail implements Serializable {
    public String word;
    public boolean keywordp;
    public boolean collected;
    public String pbString;
    public List<String> unlockedDefinitions;
    public List<String> practicedDefinitions;
    public long createdAt;
    public long updatedAt;
}
