// Stand-in for the Zego LiveRoom SDK's com.zego.zegoliveroom.utils.zegoevent.ZegoEventManager (SDK not served): keeps the listeners of the
// SDK's events (init, uninit, room logout). The native engine that raises them is not here, so none is raised.
package com.zego.zegoliveroom.utils.zegoevent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ZegoEventManager {
    public static final String ZEGO_EVENT_ID_INITSDK = "zego_event_id_initsdk";
    public static final String ZEGO_EVENT_ID_UNINITSDK = "zego_event_id_uninitsdk";
    public static final String ZEGO_EVENT_ID_LOGOUT_ROOM = "zego_event_id_logout_room";

    public interface IZegoEventListener {
        void onActiveEvent(String eventID);
    }

    private static final ZegoEventManager INSTANCE = new ZegoEventManager();
    private final Map<String, Set<IZegoEventListener>> listeners = new HashMap<>();

    public static ZegoEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerEvent(String eventID, IZegoEventListener listener) {
        Set<IZegoEventListener> set = listeners.get(eventID);
        if (set == null) {
            set = new LinkedHashSet<>();
            listeners.put(eventID, set);
        }
        set.add(listener);
    }

    public synchronized void unregisterEvent(String eventID, IZegoEventListener listener) {
        Set<IZegoEventListener> set = listeners.get(eventID);
        if (set != null) {
            set.remove(listener);
        }
    }
}
