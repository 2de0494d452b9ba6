package com.liulishuo.overlord.explore.utils;

import kotlin.Metadata;

@Metadata
public interface ExposureLogger {

    @Metadata
    final class DefaultImpls {
        // Fills in the default values of the last three arguments according to the bit mask
        public static void showModuleItem$default(ExposureLogger logger, int id, String name, int moduleId, String itemName, String itemId, int position, int index, int count, Integer extraId, String extraName, String extraType, int mask, Object handler) {
            // A non-null handler marks a super call, which this bridge rejects.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showModuleItem");
            }
            // Bit 256 is parameter 8 (extraId), which becomes null. Bits 512 and 1024 blank
            // extraName and extraType.
            logger.showModuleItem(id, name, moduleId, itemName, itemId, position, index, count, (mask & 256) != 0 ? (Integer) null : extraId, (mask & 512) != 0 ? "" : extraName, (mask & 1024) != 0 ? "" : extraType);
        }
    }

    void onModuleShow(int id, String name, int position, int index, int count, int size);

    void showModuleItem(int id, String name, int moduleId, String itemName, String itemId, int position, int index, int count, Integer extraId, String extraName, String extraType);

    void trackModuleClick(String name, int id, int position, int index);
}
