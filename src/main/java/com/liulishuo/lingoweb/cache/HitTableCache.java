/*
 * Holds a string-to-integer table for subclasses to fill; getHitTable hands out a copy, while
 * clearHitTable empties the live map.
 */
package com.liulishuo.lingoweb.cache;

import java.util.HashMap;
import java.util.Map;

public abstract class HitTableCache {
    protected Map<String, Integer> hitTable = new HashMap<>();

    public final Map<String, Integer> getHitTable() {
        return new HashMap<>(hitTable);
    }

    public final void clearHitTable() {
        hitTable.clear();
    }
}
