/*
 * Bottom-sheet dialog fragment that acts as a UmsActionHost by forwarding host calls to its own
 * UmsActionDelegate. When constructed, it builds a page id from its class name, identity hash and
 * a random UUID.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;

import kotlin.Pair;

public class UmsBottomSheetDialog extends BottomSheetDialogFragment implements UmsActionHost {
    /**
     * Created per dialog instance; initUmsContext, addCommonUmsParams, the map form of
     * doUmsAction, onRoute and the resume and pause hooks all go to it.
     */
    private UmsActionHost umsContext = new UmsActionHost.UmsActionDelegate();

    /** This page's id in Thanos' page events (class#hash#uuid), as center's BaseDialogFragment keeps it. */
    public final String thanos_random_page_id_fragment_sakurajiang =
            getClass().getSimpleName() + "#" + hashCode() + "#" + UUID.randomUUID();

    @Override
    public void initUmsContext(String pageId, String pageType, Pair<String, ?>... commonParams) {
        umsContext.initUmsContext(pageId, pageType, commonParams);
    }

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

    @Override
    public void onRoute(String pageName, String category) {
        umsContext.onRoute(pageName, category);
    }

    @Override
    public void umsOnResume(Context context) {
        // umsOnResume and umsOnPause are not called by this class itself; the hosting code must
        // call them.
        umsContext.umsOnResume(context);
    }

    @Override
    public void umsOnPause(Context context) {
        umsContext.umsOnPause(context);
    }
}
