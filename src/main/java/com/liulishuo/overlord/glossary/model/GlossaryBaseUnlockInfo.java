/*
 * Shared id, seq order, name and glossary-unlock flag for every unlock-tree node.
 */
package com.liulishuo.overlord.glossary.model;

import java.io.Serializable;

public class GlossaryBaseUnlockInfo implements Serializable {
    public String id;
    public int seq;
    public String name;
    public boolean glossaryUnlocked;

}
