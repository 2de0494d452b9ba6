package com.liulishuo.overlord.glossary.model;

import java.io.Serializable;
import java.util.List;

/**
 * The model returned by the glossary list api.
 */

public class GlossaryList implements Serializable {
    /**
     * Returned by both getGlossaries and getCollectedGlossaries.
     */
    public int total;
    public List<Glossary> glossaries;
}
