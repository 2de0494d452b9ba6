/*
 * Per-user object cache, stored under the name dw.pt.cache, that keeps three things: the PT
 * progress state, the last next-part server response and a quit-twice flag. Saving a state also
 * clears the quit-twice flag, so a set flag lasts only until the next state save.
 */
package com.liulishuo.lingodarwin.pt.exercise;

import android.content.Context;

import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.preference.ObjectCache;
import com.liulishuo.lingodarwin.pt.model.PTNextResponseModel;

import java.io.IOException;

public class PTCacheManager extends ObjectCache {
    public static PTCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class creates the shared instance lazily, on the first getInstance call, through
     * class initialisation.
     */
    private static final class SingletonHolder {
        private static final PTCacheManager instance = new PTCacheManager();
    }

    public PTCacheManager() {
        super("dw.pt.cache");
    }

    @Override
    protected boolean isUserScoped() {
        return true;
    }

    public PTState getPTState() {
        return (PTState) getObject("key.pt.state");
    }

    public PTNextResponseModel getPTResponse() {
        return (PTNextResponseModel) getObject("key.pt.response");
    }

    public void savePTState(PTState state) throws IOException {
        putObject(state, "key.pt.state");
        // The flag is cleared only after the write; if putObject throws IOException, the flag
        // keeps its old value.
        setQuitTwice(false);
    }

    public void savePTResponse(PTNextResponseModel response) throws IOException {
        putObject(response, "key.pt.response");
    }

    public void setQuitTwice(boolean isQuitTwice) {
        putBoolean("key.pt.quit.twice", isQuitTwice);
    }

    public boolean isQuitTwice() {
        // Reads false when the flag was never written.
        return getBoolean("key.pt.quit.twice", false);
    }

    @Override
    public Context getContext() {
        // The cache works on the application context, not on a screen's context.
        return AppContext.getApplicationLegacy();
    }
}
