package com.liulishuo.lingodarwin.profile.profile;

import com.liulishuo.lingodarwin.center.task.Task;

/**
 * Posted when the profile banner's count-down ends: the profile tab reloads its banner.
 */
public class ProfileBannerCountDownEvent extends Task {

    public ProfileBannerCountDownEvent() {
        super("event.refresh.banner");
    }
}
