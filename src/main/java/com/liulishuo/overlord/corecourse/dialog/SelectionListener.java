/*
 * Receives two events: a dismissal, and a new list of integer indexes.
 */
package com.liulishuo.overlord.corecourse.dialog;

import java.util.List;

public interface SelectionListener {
    void onDismissed();

    void onIndexesChanged(List<Integer> list);
}
