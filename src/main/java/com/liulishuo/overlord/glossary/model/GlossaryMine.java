/*
 * Root of the unlock tree returned by getMyGlossaries, a list of levels.
 */
package com.liulishuo.overlord.glossary.model;

import java.io.Serializable;
import java.util.List;

public class GlossaryMine implements Serializable {
    public List<GlossaryLevelUnlockInfo> levels;
}
