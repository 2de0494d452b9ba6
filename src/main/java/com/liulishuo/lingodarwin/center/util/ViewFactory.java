/*
 * Single-method callback that builds a View from a given Context.
 */
package com.liulishuo.lingodarwin.center.util;

import android.content.Context;
import android.view.View;

public interface ViewFactory {
    View createView(Context context);
}
