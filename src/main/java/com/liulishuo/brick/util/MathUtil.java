package com.liulishuo.brick.util;

import java.util.Random;

public class MathUtil {

    private static final Random RANDOM = new Random();

    /**
     * A random int from min to max, both included (callers pass size - 1 as max).
     */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
