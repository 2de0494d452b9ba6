/*
 * Callback for a road map view: a resume hook, bounds updates, and registration of a selection
 * listener for a given day and lesson index.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface RoadMapCallback {

    void onResume();

    void setBounds(int left, int top, int right, int bottom);

    /**
     * The listener takes two Integer arguments.
     */
    void setOnSelectListener(int day, int lessonIndex, Function2<? super Integer, ? super Integer, Unit> listener);

    /**
     * A static no-op onResume that implementers can delegate to.
     */
    public static final class Defaults {
        public static void onResume(RoadMapCallback roadMapCallback) {
        }
    }
}
