/*
 * Stores, for each unit id, a position packed into one int under "unit.<unitId>" in storage that
 * appends the user id. Three indices take 4 bits each at bits 8, 4 and 0, and a flag takes bit 12;
 * decodeIndex and decodeFlag read parts back from a value given by getPosition.
 */
package com.liulishuo.overlord.corecourse.cache;

import com.liulishuo.lingodarwin.center.storage.BaseStorage;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

public final class VariationPositionCache extends BaseStorage {

    public static final VariationPositionCache INSTANCE = new VariationPositionCache();

    public final boolean savePosition(int first, int second, int third, boolean flag, String unitId) {
        // A null unit id is logged and rejected with false before any key is built.
        if (unitId == null) {
            CoreCourseLogger.logError(this, "[savePosition] unitId got null");
            return false;
        }
        return putInt(buildUnitKey(unitId), encodePosition(first, second, third, flag));
    }

    public static int getPosition$default(VariationPositionCache cache, String unitId, int lastPosition, int mask, Object marker) {
        // When bit 2 of mask is set the default becomes 0; getPosition(unitId) passes mask 2, so a
        // unit with no stored value reads 0.
        return cache.getPosition(unitId, (mask & 2) != 0 ? 0 : lastPosition);
    }

    public final int getPosition(String unitId, int lastPosition) {
        return getInt(buildUnitKey(unitId), lastPosition);
    }

    public final int getPosition(String unitId) {
        return getPosition$default(this, unitId, 0, 2, null);
    }

    private final String buildUnitKey(String unitId) {
        return "unit." + unitId;
    }

    //每个索引占 4 位，标记位于第 12 位
    private final int encodePosition(int first, int second, int third, boolean flag) {
        checkIndex(first);
        checkIndex(second);
        checkIndex(third);
        // Example: 1, 2, 3 and true give 256 + 32 + 3 + 4096 = 4387.
        return (first << 8) + (second << 4) + third + ((flag ? 1 : 0) << 12);
    }

    private final void checkIndex(int index) {
        // An index above 15 would not fit its 4 bits, so it throws before anything is saved.
        if (index > 15) {
            throw new RuntimeException("Index should not big than 15, here is " + index + ".");
        }
    }

    public final int decodeIndex(int position) {
        // Returns only the lowest 4 bits, the third index: 4387 & 0xf = 3.
        return position & 0xf;
    }

    public final boolean decodeFlag(int position) {
        // 4387 & 0x1000 = 4096, shifted right 12 is 1, so the flag is true.
        return (position & 0x1000) >> 12 > 0;
    }

    @Override
    protected boolean shouldAppendUserId() {
        return true;
    }

    private VariationPositionCache() {
        super("core.course.variation.position");
    }
}
