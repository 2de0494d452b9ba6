package com.liulishuo.overlord.corecourse.migrate;

import java.util.HashMap;
import java.util.Map;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;

import kotlin.Pair;

/**
 * Each dialog owns its own UMS delegate. initUmsContext, cloneUmsActionContext and the map form of
 * doUmsAction are forwarded to it.
 */
public class UmsBottomSheetDialog extends BottomSheetDialogFragment implements UmsActionHost {
    private UmsActionHost umsContext = new UmsActionHost.UmsActionDelegate();

    @Override
    public void initUmsContext(String pageId, String pageType, Pair<String, ?>... commonParams) {
        umsContext.initUmsContext(pageId, pageType, commonParams);
    }

    /**
     * This is the path that adds common params on the delegate.
     */
    public void addCommonUmsParams(Pair<String, String>... commonParams) {
        umsContext.addCommonParams(commonParams);
    }

    @Override
    public void addCommonParams(Pair<String, String>... params) {

    }

    @Override
    public HashMap<String, String> cloneUmsActionContext() {
        return umsContext.cloneUmsActionContext();
    }

    @Override
    public void doUmsAction(final String eventId, final Map<String, ?> anonymousParams) {
        umsContext.doUmsAction(eventId, anonymousParams);
    }

    @Override
    public void doUmsAction(String action, Pair<String, ?>... params) {

    }
}
