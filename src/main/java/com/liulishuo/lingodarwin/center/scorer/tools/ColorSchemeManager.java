/*
 * Lazily creates one manager holding two fixed color schemes and picks between them by an integer
 * color mode. The mode is read from the user configs through NccNavigator on every call. A mode of
 * 2 selects the alternate scheme and shadows, and any other value selects the defaults.
 */
package com.liulishuo.lingodarwin.center.scorer.tools;

import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.profile.api.NccNavigator;

/**
 * Color scheme manager (singleton)
 */

public class ColorSchemeManager {
    private static ColorSchemeManager instance;
    private ColorScheme defaultScheme;
    private ColorScheme alternateScheme;

    private ColorSchemeManager() {
        defaultScheme = new ColorScheme("#ff3333", "#333333", "#26d07c");
        alternateScheme = new ColorScheme("#e69f00", "#333333", "#0072b2");

    }

    public static ColorSchemeManager getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (instance == null) {
            instance = new ColorSchemeManager();
        }

        return instance;
    }

    // color mode 2 selects the alternate scheme
    public ColorScheme getScheme(int colorMode) {
        if (colorMode == 2) {
            return alternateScheme;
        } else {
            return defaultScheme;
        }
    }

    public ColorScheme getCurrentScheme() {
        return getScheme(getColorMode());
    }

    public int getColorMode() {
        // The value is not cached, so a preference change is seen by the next call.
        return ServiceLocator.getService(NccNavigator.class).getUserConfigs().getColorPreference();
    }

    public boolean isAlternateColorMode() {
        return getColorMode() == 2;
    }

    public void setColorMode(int colorMode) {
        ServiceLocator.getService(NccNavigator.class).setStatusBarColor(colorMode);
    }

    public int getShadowColor() {
        // These are ARGB ints with alpha 0xCC; in mode 2 the RGB part matches the alternate
        // scheme's correct color "#0072b2".
        return getColorMode() == 2
                ? 0xCC0072B2 : 0xCC3EC702;
    }


    public int getAltShadowColor() {
        // In mode 2 the RGB part matches the alternate scheme's incorrect color "#e69f00".
        return getColorMode() == 2
                ? 0xCCE69F00 : 0xCCF61111;
    }
}
