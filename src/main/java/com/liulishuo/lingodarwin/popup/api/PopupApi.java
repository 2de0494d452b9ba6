package com.liulishuo.lingodarwin.popup.api;

import androidx.fragment.app.FragmentManager;

public interface PopupApi {

    /**
     * Popup control for other modules: show through a FragmentManager, record a showing, or
     * cancel.
     */
    void show(FragmentManager fragmentManager, String path, String pageName);

    /** Shows the popup due on the home screen (the "main" page), if any. */
    void show();

    void markShown();

    void cancel();
}
