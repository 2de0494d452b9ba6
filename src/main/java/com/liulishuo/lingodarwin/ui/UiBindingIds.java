/*
 * Fixed int ids named onBack, onClose and title, exposed as public constants.
 */
package com.liulishuo.lingodarwin.ui;

public class UiBindingIds {

    public static final int onBack = 23;

    public static final int onClose = 77;

    public static final int title = 37;
}
