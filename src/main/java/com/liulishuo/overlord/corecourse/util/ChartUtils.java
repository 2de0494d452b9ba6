/*
 * Helpers for MPAndroidChart line charts. They find the Y range of points, build "MM/dd" labels
 * for the last N days, turn a value list into reversed chart entries, and build constant lists and
 * dashed limit lines. Two nested helpers tell vertical drags from horizontal ones and handle the
 * right Y axis.
 */
package com.liulishuo.overlord.corecourse.util;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.AppContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

public class ChartUtils {

    /**
     * Returns {max, min} of the points' y values, using -1 as an "unset" marker. An empty list
     * gives {-1, -1}.
     */
    public static float[] findYRange(List<PointF> points) {
        float maxY = -1.f;
        float minY = -1.f;
        for (PointF pf : points) {
            if (maxY == -1.f) {
                maxY = pf.y;
            } else if (pf.y > maxY) {
                maxY = pf.y;
            }
            if (minY == -1.f) {
                minY = pf.y;
            } else if (pf.y < minY) {
                minY = pf.y;
            }
        }
        return new float[]{maxY, minY};
    }

    /**
     * A mutable day position. month is 0-based as in Calendar, and today is the day of the month.
     */
    private static class DateCursor {
        int year;
        int month;
        int today;
    }

    /**
     * Moves the cursor one day earlier, crossing month and year borders. For example (y, 0, 1)
     * becomes (y-1, 11, 31).
     */
    private static void stepBackOneDay(DateCursor dc) {
        if (dc.today == 1) {
            if (dc.month == 0) {
                dc.year--;
                dc.month = 11;
            } else {
                dc.month--;
            }
            // getActualMaximum gives the real length of the earlier month, so stepping back from
            // March 1 lands on February 28 or 29 depending on the year.
            dc.today = new GregorianCalendar(dc.year, dc.month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            dc.today--;
        }
    }

    /**
     * Returns "MM/dd" labels for the recent $number days, oldest first;
     * the last label is the "today" string.
     */
    public static ArrayList<String> getRecentDateLabels(int number) {
        Calendar calendar = Calendar.getInstance();
        DateCursor dc = new DateCursor();
        dc.year = calendar.get(Calendar.YEAR);
        dc.month = calendar.get(Calendar.MONTH);
        dc.today = calendar.get(Calendar.DAY_OF_MONTH);

        ArrayList<String> arrayList = new ArrayList<>();

        // Trace for number=3 on March 2: i=0 adds the "today" string, i=1 adds "03/01", and i=2
        // adds "02/28" or "02/29". After the reverse the list reads ["02/28", "03/01", today]. A
        // number of 0 or less gives an empty list.
        for (int i = 0; i < number; i++) {
            if (i == 0) {
                arrayList.add(AppContext.getContext().getString(CourseResources.StringRes2.today));
            } else {
                // Day and month are zero-padded to two digits, so the 5th of September becomes
                // "09/05".
                String t = dc.today >= 10 ? String.valueOf(dc.today) : String.format("0%d", dc.today);
                String m = dc.month + 1 >= 10 ? String.valueOf(dc.month + 1) : String.format("0%d", dc.month + 1);
                arrayList.add(String.format("%s/%s", m, t));
            }
            stepBackOneDay(dc);
        }

        // labels were collected from today backwards; put the oldest first.
        Collections.reverse(arrayList);
        return arrayList;
    }

    public static ArrayList<Entry> toEntries(ArrayList<Float> values) {
        ArrayList<Entry> entries = new ArrayList<>();
        // The list is cloned before reversing, so the caller's list keeps its order. Values [a, b,
        // c] become entries (c, 0), (b, 1) and (a, 2).
        ArrayList<Float> reversedFloats = (ArrayList<Float>) values.clone();
        Collections.reverse(reversedFloats);
        for (int i = 0; i < reversedFloats.size(); i++) {
            float f = reversedFloats.get(i);
            entries.add(new Entry(f, i));
        }
        return entries;
    }

    public static ArrayList<Float> createConstantList(float value, int size) {
        ArrayList<Float> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(value);
        }
        return list;
    }

    public static LimitLine createLimitLine(float y, String label) {
        return createLimitLine(y, y, label);
    }

    /**
     * The line is drawn at y, but the label shows showValue under the given label text. A
     * fractional value is printed with two decimals, so 3.5 gives "label\n3.50", while a whole
     * value is printed as an integer, so 4.0 gives "label\n4".
     */
    public static LimitLine createLimitLine(float y, float showValue, String label) {
        String limitMarker;
        int putOutForeign = (int) showValue;
        if (showValue - putOutForeign > 0) {
            limitMarker = String.format("%s\n%.2f", label, showValue);
        } else {
            limitMarker = String.format("%s\n%d", label, putOutForeign);
        }
        LimitLine ll = new LimitLine(y, limitMarker);
        ll.setLineWidth(0.5f);
        ll.enableDashedLine(5, 10, 0);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll.setTextSize(10);
        ll.setTextColor(0x8A000000); // label color
        ll.setLineColor(0xFFD8D8D8); // line color
        ll.setXOffset(-40);

        return ll;
    }

    /**
     * Fed every touch event in turn. It keeps the previous event's position between calls, and an
     * up or cancel event resets that position.
     */
    public static class ScrollDirectionDetector {
        private float lastX;
        private float lastY;

        public boolean isVerticalScroll(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastX = 0;
                    lastY = 0;
                    return false;
            }

            boolean result = false;
            // Zero marks "no previous position", so the first move after a reset always returns
            // false. For example, a move from (100, 100) to (103, 110) has dx 3 and dy 10, so it
            // counts as vertical.
            if (lastX != 0 && lastY != 0) {
                float dx = Math.abs(event.getX() - lastX);
                float dy = Math.abs(event.getY() - lastY);

                result = dy > dx;
            }

            lastX = event.getX();
            lastY = event.getY();

            return result;
        }
    }

    public static class AxisHelper {
        public static void hideRightAxis(BarLineChartBase chart) {
            YAxis rightAxis = chart.getAxisRight();
            // Only the topmost label of the right axis is suppressed; the axis itself stays
            // enabled.
            rightAxis.setDrawTopYLabelEntry(false);
        }

        public static void drawRightYAxis(BarLineChartBase chart, Canvas canvas) {
            YAxisRenderer yAxisRenderer = chart.getRendererRightYAxis();
            // Draws just the right axis's limit lines onto the given canvas, for use inside a
            // chart's own drawing.
            yAxisRenderer.renderLimitLines(canvas);
        }
    }
}
