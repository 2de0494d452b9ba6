/*
 * Level node of the unlock tree, holding its units and its own unlocked flag.
 */
package com.liulishuo.overlord.glossary.model;

import java.util.List;

public class GlossaryLevelUnlockInfo extends GlossaryBaseUnlockInfo {

    public List<GlossaryUnitUnlockInfo> units;

    public boolean unlocked;
}
