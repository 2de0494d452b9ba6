package com.liulishuo.overlord.corecourse.model;

/**
 * Whether the inspiration gallery is open to the user.
 */
public class InspirationGallery {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
