/*
 * Unit node between a level and its variations, with its own unlocked flag.
 */
package com.liulishuo.overlord.glossary.model;

import java.util.List;

public class GlossaryUnitUnlockInfo extends GlossaryBaseUnlockInfo {
    public boolean unlocked;

    public List<GlossaryVariationUnlockInfo> variations;

}
