// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not served: what draws part of a chart inside its view port.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Renderer {
    protected ViewPortHandler mViewPortHandler;

    public Renderer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    protected static float dp(float value) {
        return value * android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }
}
