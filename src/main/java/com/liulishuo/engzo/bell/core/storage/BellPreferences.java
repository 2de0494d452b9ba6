package com.liulishuo.engzo.bell.core.storage;

import com.liulishuo.lingodarwin.center.storage.BaseStorage;

/**
 * Singleton store over the "lm.sharedpreferences.bell" preferences; every key is scoped to the
 * current user.
 */
public final class BellPreferences extends BaseStorage {
    public static final BellPreferences INSTANCE;
    @Override
    protected boolean shouldAppendUserId() {
        return true;
    }
    
    private BellPreferences() {
        super("lm.sharedpreferences.bell");
    }
    
    static {
        INSTANCE = new BellPreferences();
    }
}
