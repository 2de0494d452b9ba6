/*
 * Builds one UserAudioCollector at construction and returns that same instance from every
 * getCollector call.
 */
package com.liulishuo.lingodarwin.center.collector;

public class CollectorHolder {

    private UserAudioCollector collector;

    CollectorHolder() {
        collector = new UserAudioCollector();
    }

    public UserAudioCollector getCollector() {
        return collector;
    }
}
