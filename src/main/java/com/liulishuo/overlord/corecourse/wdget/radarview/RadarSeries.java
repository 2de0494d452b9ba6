package com.liulishuo.overlord.corecourse.wdget.radarview;

import java.util.List;

/**
 * One polygon of a radar chart: a value per vertex, in the vertices' order. AnimUtil scales the
 * list in place while the series zooms in.
 */
public class RadarSeries {
    private final List<Float> values;

    public RadarSeries(List<Float> values) {
        this.values = values;
    }

    public List<Float> getValues() {
        return values;
    }
}
