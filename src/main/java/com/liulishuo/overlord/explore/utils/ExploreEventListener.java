/*
 * Receives two kinds of explore events, each carrying an id, a name, a position and an index.
 */
package com.liulishuo.overlord.explore.utils;

public interface ExploreEventListener {
    void onSectionEvent(String name, int id, int position, int index);

    void onUmsEvent(int id, String name, int position, int index, int count, String key, String value);
}
