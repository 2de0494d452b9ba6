package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

/**
 * Whether a variation is unlocked, and its glossary and mistake collection with it.
 */
public class VariationUnlockInfo implements Serializable {
    public String variationId;
    public boolean unlocked;
    public boolean glossaryUnlocked;
    public boolean mistakesCollectionUnlocked;
}
