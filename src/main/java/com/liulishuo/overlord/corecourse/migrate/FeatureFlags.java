package com.liulishuo.overlord.corecourse.migrate;

/**
 * Static feature switches; every flag is off.
 */
public final class FeatureFlags {
    /**
     * These flags are never assigned, so each getter returns false.
     */
    private static boolean isFirstFlagValue;
    private static boolean isSecondFlagValue;
    private static boolean isThirdFlagValue;
    public static final FeatureFlags instance;

    public static final boolean isFirstFlag() {
        return isFirstFlagValue;
    }

    public static final boolean isSecondFlag() {
        return isSecondFlagValue;
    }

    public static final boolean isThirdFlag() {
        return isThirdFlagValue;
    }

    /**
     * Whether a variation's result opens the new result screen (NewVariationResultActivity); off.
     */
    public static final boolean isNewVariationEnabled() {
        return false;
    }

    /** Whether level tests run in the mock mode (near-endless chances); off. */
    public static final boolean isMockLevelTest() {
        return false;
    }

    /** Whether a level test reuses the cached level instead of the server's; off. */
    public static final boolean isCachedLevelEnabled() {
        return false;
    }

    /** Whether a presentation video counts as watched as soon as it first plays; off. */
    public static final boolean saveProgressOnFirstPlay() {
        return false;
    }

    private FeatureFlags() {
    }

    /**
     * Fixed limits; nothing here reads them from configuration.
     */
    public static final int getMaxRetries() {
        return 5;
    }

    public static final int getMinCount() {
        return 1;
    }

    static {
        instance = new FeatureFlags();
    }
}
