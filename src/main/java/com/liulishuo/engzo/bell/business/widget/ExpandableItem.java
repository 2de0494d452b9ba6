/*
 * Describes an item that attaches to a container and can be shown, hidden or given a visibility.
 */
package com.liulishuo.engzo.bell.business.widget;

import android.view.View;
import android.view.ViewGroup;

public interface ExpandableItem {
    void attachTo(ViewGroup viewGroup);

    void hide();

    View getRealView();

    void setDisplayMode(int visibility);

    void show();
}
