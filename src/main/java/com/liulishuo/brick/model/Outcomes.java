package com.liulishuo.brick.model;

/**
 * One named outcome reported with a tracking event, e.g. the sign-in method of a login
 * (UmsTracker.onUserLogin puts each outcome into the event as name = value).
 */
public class Outcomes {
    private final String name;
    private final String value;

    public Outcomes(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
