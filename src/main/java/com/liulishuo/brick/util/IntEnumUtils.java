package com.liulishuo.brick.util;

import java.util.HashMap;
import java.util.Map;

/** Helpers for enums whose constants carry int codes ({@link IntEnum}). */
public class IntEnumUtils {

    /** Each constant of the enum under its code. */
    public static <E extends Enum<E> & IntEnum> Map<Integer, E> toInstanceMap(Class<E> enumClass) {
        Map<Integer, E> map = new HashMap<>();
        for (E constant : enumClass.getEnumConstants()) {
            map.put(constant.toInt(), constant);
        }
        return map;
    }
}
